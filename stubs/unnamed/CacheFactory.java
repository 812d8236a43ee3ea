package unnamed;

/**
 * Stand-in for media3's CacheBitmapLoader (R8 name CacheFactory) around the session's bitmap
 * loader.
 */
public final class CacheFactory implements DataSource {
    public CacheFactory(Object loader) {
    }
}
