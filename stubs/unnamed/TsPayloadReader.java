package unnamed;

/** Stand-in for media3's TsPayloadReader: only init. */
public interface TsPayloadReader {
    void init(TimeAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator);
}
