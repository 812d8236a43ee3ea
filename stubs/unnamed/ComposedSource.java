package unnamed;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for media3's ResolvingDataSource.Factory and the SDK 29 bitmap bounds wrapper (R8 name
 * ComposedSource): an upstream and what rewrites its requests. The player decodes nothing, so
 * opening an item only resolves its address.
 */
public class ComposedSource implements BitmapLoader {
    private final Object resolver;

    public ComposedSource(Object upstream, Object resolver) {
        this.resolver = resolver;
    }

    /** media3's ResolvingDataSource.Resolver: rewrites an address before it is opened. */
    public interface Resolver {
        Uri resolve(Uri uri) throws IOException;
    }

    /** The address the item is read from, after the resolver. */
    public Uri open(Uri uri) throws IOException {
        return resolver instanceof Resolver ? ((Resolver) resolver).resolve(uri) : uri;
    }
}
