package unnamed;

/** Stand-in for an unidentified type KeyedRequest or RequestRecord names (RequestTarget): nothing is called on it. */
public interface RequestTarget {
}
