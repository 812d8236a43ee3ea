package unnamed;

/**
 * Stand-in for Jackson's introspect.BasicBeanDescription (R8 name Decision): what was found about a
 * type.
 */
public final class Decision {
    /** The type itself for a standard or collection type, else its property names. */
    public final Object description;

    public Decision(Object description) {
        this.description = description;
    }
}
