package unnamed;

/** Stand-in for media3's ExtractorOutput under the name TrackOutputSink; see oz. */
public interface TrackOutputSink extends oz {
    void endTracks();
}
