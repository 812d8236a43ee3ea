package unnamed;

/** Stand-in for media3's FlacReader.FlacOggSeeker: the state the FLAC reader gives it. */
public final class OggSeeker {
    public StreamMetadata streamMetadata;
    public Dispatcher seekTable;
    public long firstFrameOffset;
    public long pendingSeekGranule;
}
