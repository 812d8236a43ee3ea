package unnamed;

/** Stand-in for the key of the registry ValueSource reads (library unidentified). */
public final class ResolveKey {
}
