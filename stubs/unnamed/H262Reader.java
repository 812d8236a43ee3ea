package unnamed;

/**
 * Stand-in for media3's H262Reader: this build does not parse the stream type; see
 * ElementaryStreamReader. The extractor tests for it at the end of input.
 */
public final class H262Reader implements ElementaryStreamReader {
    public H262Reader(SeiReader userDataReader, String containerMimeType) {
    }
}
