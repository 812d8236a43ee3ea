package unnamed;

/**
 * Stand-in for media3's SectionReader around the PAT reader. The PAT reader
 * here parses nothing, so a packet's payload is passed over.
 */
public final class SectionParser implements PayloadReader {
    public SectionParser(SectionContext context) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void consume(int flags, PacketBuffer data) {
        data.setPosition(data.limit);
    }
}
