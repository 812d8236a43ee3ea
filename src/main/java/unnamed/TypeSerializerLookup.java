package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Resolution order is: exact class, then the optional Enum fallback, then superclasses, then
 * interfaces of the class and each superclass.
 */
public final class TypeSerializerLookup extends SerializerResolver implements Serializable {
    public HashMap classHandlers;
    public HashMap interfaceHandlers;
    public boolean useEnumFallback;

    public TypeSerializerLookup() {
        super(0);
    }

    /**
     * Depth-first over declared interfaces and their super-interfaces, returning the first match.
     * The key is overwritten in place for every probe.
     */
    public final ValueSerializer findInterfaceSerializer(Class cls, TypeKey key) {
        Class[] interfaces = cls.getInterfaces();
        for (Class iface : interfaces) {
            key.type = iface;
            String name = iface.getName();
            key.className = name;
            key.hash = name.hashCode();
            ValueSerializer serializer = (ValueSerializer) this.interfaceHandlers.get(key);
            if (serializer != null) {
                return serializer;
            }
            ValueSerializer inherited = findInterfaceSerializer(iface, key);
            if (inherited != null) {
                return inherited;
            }
        }
        return null;
    }

    @Override
    public final ValueSerializer findSerializer(TypeInfo typeInfo) {
        Class cls = typeInfo.rawClass;
        // This one key is mutated for every lookup. Type, name and hash are always updated
        // together so map lookups stay consistent.
        TypeKey key = new TypeKey(cls);
        if (cls.isInterface()) {
            HashMap interfaceMap = this.interfaceHandlers;
            if (interfaceMap != null) {
                ValueSerializer serializer = (ValueSerializer) interfaceMap.get(key);
                if (serializer != null) {
                    return serializer;
                }
            }
        } else {
            HashMap classMap = this.classHandlers;
            if (classMap != null) {
                ValueSerializer serializer = (ValueSerializer) classMap.get(key);
                if (serializer != null) {
                    return serializer;
                }
                // An enum without its own handler uses the Enum.class entry, before any superclass
                // is tried.
                if (this.useEnumFallback && typeInfo.isEnumType()) {
                    key.type = Enum.class;
                    String enumName = Enum.class.getName();
                    key.className = enumName;
                    key.hash = enumName.hashCode();
                    ValueSerializer enumSerializer = (ValueSerializer) this.classHandlers.get(key);
                    if (enumSerializer != null) {
                        return enumSerializer;
                    }
                }
                // Starts again at cls itself and walks up to Object.
                for (Class current = cls; current != null; current = current.getSuperclass()) {
                    key.type = current;
                    String name = current.getName();
                    key.className = name;
                    key.hash = name.hashCode();
                    ValueSerializer superSerializer = (ValueSerializer) this.classHandlers.get(key);
                    if (superSerializer != null) {
                        return superSerializer;
                    }
                }
            }
        }
        // Interface handlers apply only after every class-based lookup has failed.
        if (this.interfaceHandlers != null) {
            ValueSerializer serializer = findInterfaceSerializer(cls, key);
            if (serializer != null) {
                return serializer;
            }
            // For a class, the interfaces of each superclass are searched in turn. The result is
            // null once the chain is exhausted.
            if (!cls.isInterface()) {
                do {
                    cls = cls.getSuperclass();
                    if (cls == null) {
                        return null;
                    }
                    serializer = findInterfaceSerializer(cls, key);
                } while (serializer == null);
                return serializer;
            }
        }
        return null;
    }
}
