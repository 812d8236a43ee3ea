package unnamed;

/**
 * Stand-in for Jackson's JsonSerializer as TypeSerializerLookup holds it (R8 name ValueSerializer):
 * the code names only its type.
 */
public abstract class ValueSerializer {
}
