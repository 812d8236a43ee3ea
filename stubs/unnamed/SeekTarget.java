package unnamed;

/** Stand-in for media3's SeekPoint: a time and the byte position to read it from. */
public final class SeekTarget {
    public static final SeekTarget ORIGIN = new SeekTarget(0, 0);

    public final long timeUs;
    public final long position;

    public SeekTarget(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
