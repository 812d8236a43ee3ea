package unnamed;

/** Stand-in for media3's TimestampAdjuster under the name PtsAdjuster; see TimeAdjuster. */
public final class PtsAdjuster extends TimeAdjuster {
    public PtsAdjuster(long firstSampleTimestampUs) {
        super(firstSampleTimestampUs);
    }
}
