package unnamed;

/**
 * Stand-in for Jackson's JavaType: a resolved type and its raw class.
 */
public class JavaType {
    public final Class rawClass;

    public JavaType(Class rawClass) {
        this.rawClass = rawClass;
    }

    public boolean isEnumType() {
        return rawClass.isEnum();
    }
}
