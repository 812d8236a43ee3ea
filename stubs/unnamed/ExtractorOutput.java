package unnamed;

/** Stand-in for media3's ExtractorOutput: only track(id, type). */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);
}
