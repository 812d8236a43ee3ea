package unnamed;

/** Stand-in for an unidentified type KeyedRequest or RequestRecord names (RequestSource): nothing is called on it. */
public interface RequestSource {
}
