package unnamed;

/** Stand-in for an unidentified type KeyedRequest or RequestRecord names (RequestCallback): nothing is called on it. */
public interface RequestCallback {
}
