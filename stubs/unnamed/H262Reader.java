package unnamed;

/** Stand-in for media3's H262Reader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class H262Reader implements ElementaryStreamReader {
    public H262Reader(SeiReader userDataReader, String containerMimeType) {
    }
}
