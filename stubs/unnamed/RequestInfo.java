package unnamed;

/**
 * Stand-in for media3's MediaItem.RequestMetadata (R8 name RequestInfo): EMPTY is the empty one.
 */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
