package unnamed;

/** Stand-in for an unidentified type KeyedRequest or RequestRecord names (RequestChunk): nothing is called on it. */
public interface RequestChunk {
}
