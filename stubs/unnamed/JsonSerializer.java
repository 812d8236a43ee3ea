package unnamed;

/**
 * Stand-in for Jackson's JsonSerializer, as TypeSerializerLookup holds it and ContextualSerializer
 * makes it: the code names only its type.
 */
public abstract class JsonSerializer {
}
