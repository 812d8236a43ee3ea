package unnamed;

/** Stand-in for the unidentified source type SourceHolder keeps (name MediaSource): nothing is called on it. */
public final class MediaSource {
}
