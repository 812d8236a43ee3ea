package unnamed;

/** Stand-in for Jackson's BeanProperty: the code names only its type. */
public interface BeanProperty {
}
