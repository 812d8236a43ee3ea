package unnamed;

/** Stand-in for media3's Player.PositionInfo: the item and position on one side of a jump. */
public final class PositionInfo {
    public final MediaItem mediaItem;
    public final long positionMs;

    public PositionInfo(MediaItem mediaItem, long positionMs) {
        this.mediaItem = mediaItem;
        this.positionMs = positionMs;
    }
}
