package unnamed;

/** Stand-in for media3's TsBinarySearchSeeker.TsPcrSeeker (R8 name SeekPointFinder). */
public final class SeekPointFinder {
    public SeekPointFinder(int pcrPid, TimestampAdjuster pcrTimestampAdjuster) {
    }
}
