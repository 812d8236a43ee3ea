package unnamed;

/**
 * Stand-in for media3's PesReader around an elementary stream reader: init hands the output and
 * track ids to the reader, and the transport stream extractor reads its state and payload size.
 * PES payloads are not parsed here: the reader passes them over.
 */
public final class PesReader implements TsPayloadReader, PayloadReader {
    public final ElementaryStreamReader reader;
    public int state;
    public int payloadSize = -1;

    public PesReader(ElementaryStreamReader reader) {
        this.reader = reader;
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
        reader.createTracks(output, idGenerator);
    }

    public boolean isInitialized() {
        return reader != null;
    }

    @Override
    public void reset() {
        state = 0;
        payloadSize = -1;
    }

    @Override
    public void consume(int flags, PacketBuffer data) {
        data.setPosition(data.limit);
    }
}
