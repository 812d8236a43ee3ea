package unnamed;

/** Stand-in for the owner of the registry ValueSource reads (library unidentified). */
public final class ResolverContext {
    public final ValueRegistry registry = new ValueRegistry();
}
