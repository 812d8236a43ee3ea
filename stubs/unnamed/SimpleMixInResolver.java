package unnamed;

/**
 * Stand-in for Jackson's introspect.SimpleMixInResolver: the code names only its type.
 */
public final class SimpleMixInResolver {
}
