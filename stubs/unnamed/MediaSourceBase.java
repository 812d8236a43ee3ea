package unnamed;

/** Stand-in for media3's BaseMediaSource: the members a wrapping source calls on its child. */
public abstract class MediaSourceBase implements MediaSource {
    public abstract MediaItem getMediaItem();

    /** isSingleWindow: whether a placeholder timeline may stand for the source. */
    public boolean supportsPlaceholder() {
        return true;
    }

    /** A timeline known before preparation, or null. */
    public AbstractTimeline getInitialTimeline() {
        return null;
    }

    public boolean canUpdateMediaItem(MediaItem mediaItem) {
        return false;
    }

    public void updateMediaItem(MediaItem mediaItem) {
    }
}
