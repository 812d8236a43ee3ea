package unnamed;

/**
 * Stand-in for media3's TimelineWithUpdatedMediaItem: another
 * timeline whose windows report the given media item.
 */
public final class ItemReplacingTimeline extends ForwardingTimeline {
    private final MediaItem mediaItem;

    public ItemReplacingTimeline(AbstractTimeline timeline, MediaItem mediaItem) {
        super(timeline);
        this.mediaItem = mediaItem;
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        window.mediaItem = mediaItem;
        return window;
    }
}
