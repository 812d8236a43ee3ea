package unnamed;

/** Stand-in for media3's TsPayloadReader: only init. */
public interface TsPayloadReader {
    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator);
}
