package unnamed;

import java.util.Map;

/** One manual lyrics search: the track it was made for and its candidates by id. */
public final class SearchSession {
    public final String trackKey;
    public final Map<String, LyricsCandidate> candidates;
    public final long createdAt;

    public SearchSession(String trackKey, Map<String, LyricsCandidate> candidates, long createdAt) {
        this.trackKey = trackKey;
        this.candidates = candidates;
        this.createdAt = createdAt;
    }
}
