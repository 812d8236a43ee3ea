package unnamed;

/**
 * Stand-in for Jackson's SerializerProvider: the code names only its type.
 */
public abstract class SerializerProvider {
}
