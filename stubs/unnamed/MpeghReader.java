package unnamed;

/** Stand-in for media3's MpeghReader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class MpeghReader implements ElementaryStreamReader {
    public MpeghReader() {
    }
}
