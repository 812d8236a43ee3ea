package unnamed;

/**
 * Stand-in for media3's PesReader around an elementary stream reader: init hands the output and
 * track ids to the reader.
 */
public final class PesReader implements TsPayloadReader {
    private final ElementaryStreamReader reader;

    public PesReader(ElementaryStreamReader reader) {
        this.reader = reader;
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
        reader.createTracks(output, idGenerator);
    }
}
