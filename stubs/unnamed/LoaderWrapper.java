package unnamed;

/**
 * Stand-in for media3's DataSourceBitmapLoader (R8 name LoaderWrapper). Only a legacy session
 * needs one, and this app connects to none, so it loads nothing.
 */
public final class LoaderWrapper {
    public LoaderWrapper(Object loader) {
    }
}
