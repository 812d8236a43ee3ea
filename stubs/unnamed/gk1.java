package unnamed;

/** Stand-in for media3's TrackOutput (R8 name gk1): format as d, sampleData as f, and sampleMetadata. */
public interface gk1 {
    void d(k10 format);

    void f(int length, qz0 data);

    /** The time, flags (1 is a key frame), size and offset (bytes before the end of the data) of a sample. */
    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
