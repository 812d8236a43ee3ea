package unnamed;

/**
 * Stand-in for media3's ElementaryStreamReader. The readers of stream types this build does not
 * parse keep the defaults: they take their payload and produce nothing.
 */
public interface ElementaryStreamReader {
    default void seek() {
    }

    default void consume(ParsableByteArray data) {
        data.setPosition(data.limit);
    }

    default void packetStarted(int flags, long timeUs) {
    }

    default void packetFinished() {
    }

    default void createTracks(ExtractorOutput output, TrackIdGenerator idGenerator) {
    }
}
