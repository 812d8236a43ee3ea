package unnamed;

/** Stand-in for media3's SectionPayloadReader (R8 name SectionConsumer). */
public interface SectionConsumer {
    void init(PtsAdjuster timestampAdjuster, TrackOutputSink output, PayloadParams idGenerator);

    /** Reads one whole section. */
    void parseSection(ByteReader section);
}
