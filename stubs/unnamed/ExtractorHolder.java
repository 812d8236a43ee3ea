package unnamed;

/**
 * Stand-in for two classes R8 merged under the name ExtractorHolder: media3's
 * MediaItem.LiveConfiguration.Builder, left at its defaults, and media3's PesReader as the transport
 * stream extractor tests it (state as type, payload size as trackId, the stream reader as extractor).
 * PES payloads are not parsed here: the reader passes them over.
 */
public final class ExtractorHolder implements PayloadReader {
    public int type;
    public int trackId = -1;
    public Object extractor;

    public boolean isInitialized() {
        return extractor != null;
    }

    @Override
    public void reset() {
        type = 0;
        trackId = -1;
    }

    @Override
    public void consume(int flags, PacketBuffer data) {
        data.setPosition(data.limit);
    }
}
