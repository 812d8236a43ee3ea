package unnamed;

/** Stand-in for media3's BinarySearchSeeker.TimestampSeeker. */
public interface TimestampSearcher {
    SeekResult getSeekPoint(MediaInput input, long targetTimestamp);
}
