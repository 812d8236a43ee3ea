package unnamed;

/** Stand-in for media3's H264Reader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class H264Reader implements ElementaryStreamReader {
    public H264Reader(SeiReader seiReader, boolean allowNonIdrKeyframes, boolean detectAccessUnits) {
    }
}
