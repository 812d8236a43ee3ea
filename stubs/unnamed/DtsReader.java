package unnamed;

/** Stand-in for media3's DtsReader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class DtsReader implements ElementaryStreamReader {
    public DtsReader(int roleFlags, String language, int maxHeaderSize) {
    }
}
