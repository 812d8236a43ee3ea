package unnamed;

/**
 * Creates a serializer adapted to the given provider and property.
 */
public interface ContextualSerializer {

    JsonSerializer createContextual(SerializerProvider provider, BeanProperty property);

}
