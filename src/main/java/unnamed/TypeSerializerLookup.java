/*
 * Resolves a JSON serializer for a type from two maps keyed by TypeKey, one for classes and one
 * for interfaces. For classes it tries the exact class, then Enum when the enum fallback is on and
 * the type is an enum, then each superclass. Interface handlers are then searched over the type's
 * interfaces and their super-interfaces, followed by those of each superclass. One TypeKey is
 * changed in place throughout, so type, className and hash are set together before each lookup.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public final class TypeSerializerLookup extends SerializerResolver implements Serializable {
    public HashMap classHandlers;
    public HashMap interfaceHandlers;
    public boolean useEnumFallback;

    public TypeSerializerLookup() {
        super(0);
    }

    /**
     * Depth-first: each direct interface is tried, then its own super-interfaces, before the next
     * direct interface; returns null when none match.
     */
    public final JsonSerializer findInterfaceSerializer(Class cls, TypeKey key) {
        Class[] interfaces = cls.getInterfaces();
        for (Class iface : interfaces) {
            key.type = iface;
            String name = iface.getName();
            key.className = name;
            // The hash is reset together with the name because the reused key is looked up in a
            // HashMap.
            key.hash = name.hashCode();
            JsonSerializer serializer = (JsonSerializer) this.interfaceHandlers.get(key);
            if (serializer != null) {
                return serializer;
            }
            JsonSerializer inherited = findInterfaceSerializer(iface, key);
            if (inherited != null) {
                return inherited;
            }
        }
        return null;
    }

    @Override
    public final JsonSerializer findSerializer(JavaType type) {
        Class cls = type.rawClass;
        TypeKey key = new TypeKey(cls);
        if (cls.isInterface()) {
            HashMap interfaceMap = this.interfaceHandlers;
            if (interfaceMap != null) {
                JsonSerializer serializer = (JsonSerializer) interfaceMap.get(key);
                if (serializer != null) {
                    return serializer;
                }
            }
        } else {
            HashMap classMap = this.classHandlers;
            if (classMap != null) {
                JsonSerializer serializer = (JsonSerializer) classMap.get(key);
                if (serializer != null) {
                    return serializer;
                }
                if (this.useEnumFallback && type.isEnumType()) {
                    key.type = Enum.class;
                    String enumName = Enum.class.getName();
                    key.className = enumName;
                    key.hash = enumName.hashCode();
                    JsonSerializer enumSerializer = (JsonSerializer) this.classHandlers.get(key);
                    if (enumSerializer != null) {
                        return enumSerializer;
                    }
                }
                // The walk starts again at cls itself, which also resets the key after the Enum
                // attempt.
                for (Class current = cls; current != null; current = current.getSuperclass()) {
                    key.type = current;
                    String name = current.getName();
                    key.className = name;
                    key.hash = name.hashCode();
                    JsonSerializer superSerializer = (JsonSerializer) this.classHandlers.get(key);
                    if (superSerializer != null) {
                        return superSerializer;
                    }
                }
            }
        }
        // Reached when the class map is absent or has no match; for an interface type this
        // searches the interfaces it extends.
        if (this.interfaceHandlers != null) {
            JsonSerializer serializer = findInterfaceSerializer(cls, key);
            if (serializer != null) {
                return serializer;
            }
            // For classes the walk moves up the superclasses and returns null after the topmost
            // class.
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
