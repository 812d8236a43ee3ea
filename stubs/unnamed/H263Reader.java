package unnamed;

/** Stand-in for media3's H263Reader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class H263Reader implements ElementaryStreamReader {
    public H263Reader(SeiReader userDataReader) {
    }
}
