package unnamed;

/** Stand-in for media3's TsBinarySearchSeeker.TsPcrSeeker. */
public final class SeekPointFinder {
    public SeekPointFinder(int pcrPid, TimestampAdjuster pcrTimestampAdjuster) {
    }
}
