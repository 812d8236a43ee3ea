package unnamed;

/** Stand-in for Jackson's PropertyName (R8 name PropertyName): a property's simple name. */
public final class PropertyName {
    /** No name at all. */
    public static final PropertyName NO_NAME = new PropertyName("");
    public final String simpleName;

    public PropertyName(String simpleName) {
        this.simpleName = simpleName;
    }

    @Override
    public String toString() {
        return simpleName;
    }
}
