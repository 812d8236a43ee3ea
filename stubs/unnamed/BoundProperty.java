package unnamed;

/** Stand-in for Jackson's BeanProperty (R8 name BoundProperty): the code names only its type. */
public interface BoundProperty {
}
