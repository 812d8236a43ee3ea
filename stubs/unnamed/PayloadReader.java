package unnamed;

/** Stand-in for media3's TsPayloadReader: what the extractor calls per PID. */
public interface PayloadReader {
    void reset();

    /** Takes one packet's payload; flags bit 1 marks the start of a payload unit. */
    void consume(int flags, PacketBuffer data);
}
