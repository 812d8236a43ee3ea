package unnamed;

/**
 * Stand-in for media3's TimestampAdjuster under the name TimeAdjuster. The work is done by the
 * first commit's TimestampAdjuster; this name adds the members only its callers use.
 */
public class TimeAdjuster {
    private final TimestampAdjuster adjuster;
    /** The first sample time the adjuster was (re)set with. */
    public long firstSampleTimestampUs;

    public TimeAdjuster(long firstSampleTimestampUs) {
        this.adjuster = new TimestampAdjuster(firstSampleTimestampUs);
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    public synchronized void reset(long firstSampleTimestampUs) {
        adjuster.reset(firstSampleTimestampUs);
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    public long getTimestampOffsetUs() {
        synchronized (adjuster) {
            return adjuster.timestampOffset;
        }
    }

    public long adjustTimestamp(long timeUs) {
        return adjuster.adjustTimestamp(timeUs);
    }

    /** adjustTsTimestamp: a 33-bit 90 kHz time, unwrapped nearest the last one, in microseconds. */
    public long adjustNearest(long pts) {
        return adjuster.adjustNearest(pts);
    }

    public long getLastSample() {
        return adjuster.getLastSample();
    }
}
