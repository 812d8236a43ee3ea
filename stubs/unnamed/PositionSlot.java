package unnamed;

/** Stand-in for media3's PositionHolder and FlacFrameReader.SampleNumberHolder (R8 name PositionSlot): one long. */
public final class PositionSlot {
    public long position;
}
