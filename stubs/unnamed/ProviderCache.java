package unnamed;

import java.util.HashMap;

/**
 * Stand-in for media3's DefaultMediaSourceFactory.DelegateFactoryLoader (R8 name ProviderCache):
 * the data source factory and the media source factories made from it.
 */
public final class ProviderCache {
    public Object provider;
    public final HashMap factories = new HashMap();
    public final HashMap instances = new HashMap();
}
