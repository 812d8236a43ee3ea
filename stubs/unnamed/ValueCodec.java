package unnamed;

/**
 * Stand-in for Jackson's JsonSerializer as ContextualFactory makes it (R8 name ValueCodec): the
 * code names only its type.
 */
public abstract class ValueCodec {
}
