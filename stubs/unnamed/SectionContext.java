package unnamed;

/** Stand-in for media3's TsExtractor.PatReader: the extractor and scratch bits it reads with. */
public final class SectionContext {
    public TransportStreamExtractor extractor;
    public BitReader bitReader;
}
