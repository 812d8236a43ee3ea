package unnamed;

/** Stand-in for media3's BinarySearchSeeker.DefaultSeekTimestampConverter (R8 name SeekTableBuilder). */
public final class SeekTableBuilder {
    public SeekTableBuilder(int kind) {
    }
}
