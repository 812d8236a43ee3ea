package unnamed;

/**
 * Stand-in for media3's WrappingMediaSource: a source that forwards to one
 * child and publishes the child's timeline as its own.
 */
public abstract class WrappingSource extends MediaSourceBase {
    public final MediaSourceBase childSource;
    /** The timeline last published (refreshSourceInfo), or null. */
    public AbstractTimeline timeline;

    protected WrappingSource(MediaSourceBase childSource) {
        this.childSource = childSource;
    }

    @Override
    public MediaItem getMediaItem() {
        return childSource.getMediaItem();
    }

    @Override
    public boolean supportsPlaceholder() {
        return childSource.supportsPlaceholder();
    }

    @Override
    public AbstractTimeline getInitialTimeline() {
        return childSource.getInitialTimeline();
    }

    @Override
    public boolean canUpdateMediaItem(MediaItem mediaItem) {
        return childSource.canUpdateMediaItem(mediaItem);
    }

    @Override
    public void updateMediaItem(MediaItem mediaItem) {
        childSource.updateMediaItem(mediaItem);
    }

    public void prepareChildSource() {
        prepareChild(null, childSource);
    }

    /** prepareChildSource(id, source): a child that already has a timeline hands it on at once. */
    public final void prepareChild(Object id, MediaSourceBase source) {
        // media3 prepares the child here and keeps listening for its timelines; this stub never
        // prepares it, so only an initial timeline ever reaches publishTimeline.
        AbstractTimeline initialTimeline = source.getInitialTimeline();
        if (initialTimeline != null) {
            onTimelineChanged(initialTimeline);
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, AccountStore allocator, long startPositionUs) {
        return childSource.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
        childSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        childSource.releasePeriod(mediaPeriod);
    }

    public void resetSourceState() {
        timeline = null;
    }

    public MediaPeriodId mapMediaPeriodId(MediaPeriodId id) {
        return id;
    }

    public void onTimelineChanged(AbstractTimeline timeline) {
        publishTimeline(timeline);
    }

    /**
     * media3's refreshSourceInfo also notifies the source's callers; here the timeline is only
     * stored.
     */
    public final void publishTimeline(AbstractTimeline timeline) {
        this.timeline = timeline;
    }
}
