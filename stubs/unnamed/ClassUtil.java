package unnamed;

/**
 * Stand-in for Jackson's util.ClassUtil (R8 name ClassUtil): the name of a class, quoted, for
 * messages.
 */
public final class ClassUtil {
    private ClassUtil() {
    }

    public static String nameOf(Class type) {
        return com.fasterxml.jackson.databind.util.ClassUtil.nameOf(type);
    }
}
