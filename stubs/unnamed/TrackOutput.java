package unnamed;

/** Stand-in for media3's TrackOutput: format, sampleData and sampleMetadata. */
public interface TrackOutput {
    void format(Format format);

    void sampleData(int length, ParsableByteArray data);

    /** The time, flags (1 is a key frame), size and offset (bytes before the end of the data) of a sample. */
    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
