package unnamed;

/** Stand-in for media3's SeekMap. */
public interface SeekIndex {
    boolean isSeekable();

    long getDurationUs();

    SeekTargets getSeekPoints(long timeUs);
}
