package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Jackson's introspect.BasicClassIntrospector: describes a type for serialization.
 */
public final class BasicClassIntrospector {
    private BasicClassIntrospector() {
    }

    /** A description for a JDK scalar type (primitive, box or String), else null. */
    public static BasicBeanDescription findStandard(SerializationConfig config, JavaType type) {
        Class raw = type.rawClass;
        boolean box = Number.class.isAssignableFrom(raw) && raw.getName().startsWith("java.lang.");
        boolean scalar = raw.isPrimitive() || raw == String.class || raw == Boolean.class
                || raw == Character.class || box;
        return scalar ? new BasicBeanDescription(type) : null;
    }

    /** A description for a java.util collection or map, else null. */
    public static BasicBeanDescription findCollection(SerializationConfig config, JavaType type) {
        Class raw = type.rawClass;
        boolean collection = Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw);
        return collection && raw.getName().startsWith("java.util.") ? new BasicBeanDescription(type) : null;
    }

    /** The property names the type's public getters give. */
    public static List<String> collectProperties(SerializationConfig config, JavaType type,
            SerializationConfig mixins, boolean forSerialization) {
        ArrayList<String> names = new ArrayList<>();
        for (Method method : type.rawClass.getMethods()) {
            String name = method.getName();
            if (method.getParameterCount() == 0 && name.startsWith("get") && name.length() > 3
                    && method.getDeclaringClass() != Object.class) {
                names.add(Character.toLowerCase(name.charAt(3)) + name.substring(4));
            }
        }
        return names;
    }
}
