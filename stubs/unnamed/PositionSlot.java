package unnamed;

/** Stand-in for media3's PositionHolder and FlacFrameReader.SampleNumberHolder: one long. */
public final class PositionSlot {
    public long position;
}
