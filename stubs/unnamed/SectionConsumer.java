package unnamed;

/** Stand-in for media3's SectionPayloadReader. */
public interface SectionConsumer {
    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator);

    /** Reads one whole section. */
    void parseSection(ByteReader section);
}
