package unnamed;

/**
 * Stand-in for media3's ResolvingDataSource.Factory and the SDK 29 bitmap bounds wrapper (R8 name
 * ComposedSource): an upstream and what rewrites its requests. The player opens no media.
 */
public class ComposedSource implements DataSource {
    public ComposedSource(Object upstream, Object resolver) {
    }
}
