package unnamed;

/**
 * Stand-in for Jackson's ser.Serializers.Base (R8 name SerializerResolver): finds the serializer
 * for a type, or null.
 */
public abstract class SerializerResolver {
    /** kind is R8's id of the merged class. */
    public SerializerResolver(int kind) {
    }

    public abstract JsonSerializer findSerializer(JavaType type);
}
