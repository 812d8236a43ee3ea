package unnamed;

/**
 * Stand-in for Jackson's type.ClassKey (R8 name TypeKey): a map key for a class. Its fields may be
 * reset to probe for another class; two keys are equal when they name the same class.
 */
public final class TypeKey {
    public Class type;
    public String className;
    public int hash;

    public TypeKey(Class type) {
        this.type = type;
        this.className = type.getName();
        this.hash = className.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypeKey && ((TypeKey) other).type == type;
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
