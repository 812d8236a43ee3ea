package unnamed;

/** Stand-in for media3's AdtsReader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class AdtsReader implements ElementaryStreamReader {
    public AdtsReader(boolean exposeId3, String language, int roleFlags, String containerMimeType) {
    }
}
