package unnamed;

/**
 * Stand-in for the R8 name ExtractorFactory (kind 1): an extractor setting of
 * DefaultMediaSourceFactory.
 */
public final class ExtractorFactory {
    public ExtractorFactory(int kind) {
    }
}
