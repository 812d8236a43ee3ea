package unnamed;

/** Stand-in for media3's LatmReader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class LatmReader implements ElementaryStreamReader {
    public LatmReader(int roleFlags, String language) {
    }
}
