package unnamed;

/**
 * Stand-in for media3's DefaultMediaSourceFactory (R8 name SourceFactory), built from a data source
 * factory and an extractors factory; the player asks its provider (a ComposedSource) to open items.
 */
public final class SourceFactory implements ProvidedInstance {
    public final ProviderCache cache = new ProviderCache();
    public Object provider;

    public SourceFactory(Object dataSourceFactory, Object extractorsFactory) {
    }

    public SourceFactory setExtractorFactory(ExtractorFactory factory) {
        return this;
    }
}
