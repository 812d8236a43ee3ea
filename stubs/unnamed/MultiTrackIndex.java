package unnamed;

/** Stand-in for media3's AviExtractor: only its per-track seek indexes. */
public final class MultiTrackIndex {
    public Track[] tracks = new Track[0];

    /** AviExtractor's ChunkReader: the seek points of one track. */
    public interface Track {
        SeekTargets getSeekTargets(long timeUs);
    }
}
