package unnamed;

import java.util.List;

/**
 * Stand-in for media3's SeiReader and UserDataReader in one class: the caption formats a stream
 * carries, one text track each, and the queue its SEI messages wait in.
 */
public final class SeiReader {
    public final ReorderingSeiMessageQueue reorderingQueue = new ReorderingSeiMessageQueue();
    private final List closedCaptionFormats;

    public SeiReader(int kind, List closedCaptionFormats) {
        this.closedCaptionFormats = closedCaptionFormats;
    }

    /** createTracks: one text track (type 3) per caption format. */
    public void createTracks(ExtractorOutput output, TrackIdGenerator idGenerator) {
        for (Object format : closedCaptionFormats) {
            idGenerator.generateNewId();
            output.track(idGenerator.trackId, 3).format((Format) format);
        }
    }
}
