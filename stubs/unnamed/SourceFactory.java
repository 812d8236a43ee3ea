package unnamed;

/**
 * Stand-in for media3's DefaultMediaSourceFactory (R8 name SourceFactory), built from a data source
 * factory and an extractors factory. The player opens no media, so it makes no media source.
 */
public final class SourceFactory {
    public final ProviderCache cache = new ProviderCache();
    public Object provider;

    public SourceFactory(Object dataSourceFactory, Object extractorsFactory) {
    }

    public SourceFactory setExtractorFactory(ExtractorFactory factory) {
        return this;
    }
}
