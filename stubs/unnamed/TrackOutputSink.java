package unnamed;

/** Stand-in for media3's ExtractorOutput under the name TrackOutputSink; see ExtractorOutput. */
public interface TrackOutputSink extends ExtractorOutput {
    void endTracks();
}
