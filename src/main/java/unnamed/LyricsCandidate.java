package unnamed;

import java.util.Objects;

/**
 * One lyrics version the provider offers. Two candidates are the same version when every field but
 * rank matches. rank orders equally good matches: 0 confident and synced, 1 confident, 2 synced,
 * 3 neither.
 */
public final class LyricsCandidate {
    public final String id;
    public final String title;
    public final String artist;
    public final long durationMs;
    public final boolean synced;
    public final boolean instrumental;
    public final boolean confidence;
    public final int rank;

    public LyricsCandidate(String id, String title, String artist, long durationMs, boolean synced, boolean instrumental, boolean confidence) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.durationMs = durationMs;
        this.synced = synced;
        this.instrumental = instrumental;
        this.confidence = confidence;
        this.rank = (confidence ? 0 : 2) + (synced ? 0 : 1);
    }

    /** A copy of candidate with the given confidence. */
    public static LyricsCandidate withConfidence(LyricsCandidate candidate, boolean confidence) {
        return new LyricsCandidate(candidate.id, candidate.title, candidate.artist, candidate.durationMs, candidate.synced, candidate.instrumental, confidence);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LyricsCandidate that && id.equals(that.id) && title.equals(that.title) && artist.equals(that.artist)
                && durationMs == that.durationMs && synced == that.synced && instrumental == that.instrumental && confidence == that.confidence;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, artist, durationMs, synced, instrumental, confidence);
    }
}
