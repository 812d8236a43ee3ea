package unnamed;

/**
 * Stand-in for media3's SectionReader around a passthrough section reader (AccountStore kind 27).
 * That reader builds no tracks, so init has nothing to hand on.
 */
public final class SectionReader implements TsPayloadReader {
    public SectionReader(AccountStore reader) {
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
    }
}
