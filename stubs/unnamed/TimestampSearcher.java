package unnamed;

/** Stand-in for media3's BinarySearchSeeker.TimestampSeeker (R8 name TimestampSearcher). */
public interface TimestampSearcher {
    SeekResult getSeekPoint(MediaInput input, long targetTimestamp);
}
