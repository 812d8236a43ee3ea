package unnamed;

/** Stand-in for the lookup interface ValueSource implements (library unidentified). */
public interface ValueResolver {
    Object resolve(ResolveKey key);
}
