package unnamed;

/** Stand-in for media3's TsExtractor.PatReader (R8 name SectionContext): the extractor and scratch bits it reads with. */
public final class SectionContext {
    public TransportStreamExtractor extractor;
    public BitReader bitReader;
}
