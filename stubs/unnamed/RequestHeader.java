package unnamed;

/** Stand-in for an unidentified type KeyedRequest or RequestRecord names (RequestHeader): nothing is called on it. */
public interface RequestHeader {
}
