package unnamed;

/**
 * Stand-in for Jackson's DeserializationContext (R8 name CreationContext): the code names only its
 * type.
 */
public class CreationContext {
}
