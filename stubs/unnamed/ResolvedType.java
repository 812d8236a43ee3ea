package unnamed;

/** Stand-in for Jackson's JavaType under the name ResolvedType; see TypeInfo. */
public class ResolvedType extends TypeInfo {
    public ResolvedType(Class rawClass) {
        super(rawClass);
    }
}
