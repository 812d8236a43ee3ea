package unnamed;

/** Stand-in for media3's Ac3Reader and Ac4Reader in one class: this build does not parse the stream type; see ElementaryStreamReader. */
public final class Ac3Ac4Reader implements ElementaryStreamReader {
    public Ac3Ac4Reader(int roleFlags, int kind, String language, String containerMimeType) {
    }
}
