package unnamed;

/**
 * Stand-in for Jackson's SerializerProvider (R8 name CodecContext): the code names only its type.
 */
public abstract class CodecContext {
}
