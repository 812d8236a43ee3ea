package unnamed;

/** Stand-in for media3's SeekMap (R8 name SeekIndex). */
public interface SeekIndex {
    boolean isSeekable();

    long getDurationUs();

    SeekTargets getSeekPoints(long timeUs);
}
