package unnamed;

/**
 * Stand-in for media3's MediaItem.RequestMetadata (R8 name PlaylistMeta): DEFAULT is the empty one.
 */
public final class PlaylistMeta {
    public static final PlaylistMeta DEFAULT = new PlaylistMeta();
}
