package unnamed;

/** Stand-in for media3's BinarySearchSeeker.DefaultSeekTimestampConverter. */
public final class SeekTableBuilder {
    public SeekTableBuilder(int kind) {
    }
}
