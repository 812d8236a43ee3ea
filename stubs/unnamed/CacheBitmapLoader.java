package unnamed;

/**
 * Stand-in for media3's CacheBitmapLoader around the session's bitmap
 * loader.
 */
public final class CacheBitmapLoader implements BitmapLoader {
    public CacheBitmapLoader(Object loader) {
    }
}
