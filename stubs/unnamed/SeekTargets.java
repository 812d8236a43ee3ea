package unnamed;

/** Stand-in for media3's SeekMap.SeekPoints: the points at or before and after a time. */
public final class SeekTargets {
    public final SeekTarget first;
    public final SeekTarget second;

    public SeekTargets(SeekTarget first, SeekTarget second) {
        this.first = first;
        this.second = second;
    }
}
