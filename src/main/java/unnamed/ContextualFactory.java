package unnamed;

/**
 * Creates a codec adapted to the given context and property.
 */
public interface ContextualFactory {

    ValueCodec createContextual(CodecContext context, BoundProperty property);

}
