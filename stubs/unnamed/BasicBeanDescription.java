package unnamed;

/**
 * Stand-in for Jackson's introspect.BasicBeanDescription: what was found about a type.
 */
public final class BasicBeanDescription {
    /** The type itself for a standard or collection type, else its property names. */
    public final Object description;

    public BasicBeanDescription(Object description) {
        this.description = description;
    }
}
