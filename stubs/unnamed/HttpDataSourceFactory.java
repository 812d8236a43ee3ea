package unnamed;

/**
 * Stand-in for media3's DefaultHttpDataSource.Factory: timeout and user
 * agent.
 */
public final class HttpDataSourceFactory {
    public int timeoutMs;
    public String userAgent;
}
