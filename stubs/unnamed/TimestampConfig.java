package unnamed;

/** Stand-in for media3's FlacStreamMetadata as the FLAC seeker reads it (name TimestampConfig): minFrameSize as size, totalSamples as endPosition. */
public final class TimestampConfig {
    public int size;
    public long endPosition;
}
