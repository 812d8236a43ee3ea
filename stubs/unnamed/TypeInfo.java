package unnamed;

/**
 * Stand-in for Jackson's JavaType (R8 name TypeInfo): a resolved type and its raw class.
 * ResolvedType and TrackDescriptor are the same class under their other names.
 */
public class TypeInfo {
    public final Class rawClass;

    public TypeInfo(Class rawClass) {
        this.rawClass = rawClass;
    }

    public boolean isEnumType() {
        return rawClass.isEnum();
    }
}
