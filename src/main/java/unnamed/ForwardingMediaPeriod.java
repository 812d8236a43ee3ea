/*
 * Wraps a media period that is built later from a MediaSource, holding prepare, g() and a pending
 * seek position until createPeriod makes the delegate and replays them. The delegate's callbacks
 * are passed on with this wrapper as the period. source must be set before createPeriod. Apart
 * from prepare, maybeThrowPrepareError, continueLoading, isLoading and g, every method expects the
 * delegate to exist.
 */
package unnamed;

public final class ForwardingMediaPeriod implements MediaPeriod, MediaPeriodCallback {
    // Marks a position that has not been set.
    private static final long TIME_UNSET = -9223372036854775807L;

    public final MediaPeriodId periodId; public final AccountStore allocator;
    public final long startPositionUs;
    /**
     * pendingSeekUs equal to TIME_UNSET means no seek is pending.
     */
    public MediaSource source; public long pendingSeekUs;
    public MediaPeriod delegate; public MediaPeriodCallback callback;
    public boolean prepared;

    public ForwardingMediaPeriod(MediaPeriodId periodId, AccountStore allocator, long startPositionUs) {
        this.periodId = periodId; this.allocator = allocator; this.startPositionUs = startPositionUs; pendingSeekUs = TIME_UNSET;
    }

    public void createPeriod(MediaPeriodId id) {
        // With startPositionUs 0 and pendingSeekUs 5000000, the delegate is created at 5000000.
        long position = pendingSeekUs == TIME_UNSET ? startPositionUs : pendingSeekUs;
        delegate = source.createPeriod(id, allocator, position);
        // Replays g() and prepare() if they were called before the delegate existed.
        if (prepared) delegate.g();
        if (callback != null) delegate.prepare(this, position);
    }
    @Override public void prepare(MediaPeriodCallback cb, long ignored) {
        // The delegate gets this wrapper, not cb, so its callbacks come back through onPrepared and onContinueLoadingRequested.
        callback = cb; if (delegate != null) delegate.prepare(this, pendingSeekUs == TIME_UNSET ? startPositionUs : pendingSeekUs);
    }
    @Override public void maybeThrowPrepareError() { if (delegate != null) delegate.maybeThrowPrepareError(); else if (source != null) source.maybeThrowSourceInfoRefreshError(); }
    @Override public TrackGroupArray getTrackGroups() { return delegate.getTrackGroups(); }
    // A pending seek replaces the start position once, when tracks are first selected.
    @Override public long selectTracks(ExoTrackSelection[] selections, boolean[] reset, SampleStream[] streams, boolean[] start, long positionUs) {
        // The pending seek is cleared on every call. It is used only when the player asks for the
        // start position: with start 0 and pending 5000000, positionUs 0 becomes 5000000, while
        // positionUs 3000000 stays as it is.
        if (pendingSeekUs != TIME_UNSET && positionUs == startPositionUs) positionUs = pendingSeekUs; pendingSeekUs = TIME_UNSET;
        return delegate.selectTracks(selections, reset, streams, start, positionUs);
    }
    @Override public void discardBuffer(long position) { delegate.discardBuffer(position); }
    @Override public void reevaluateBuffer(long position) { delegate.reevaluateBuffer(position); }
    @Override public void onPrepared(MediaPeriod ignored) { callback.onPrepared(this); }
    @Override public void onContinueLoadingRequested(MediaPeriod ignored) { callback.onContinueLoadingRequested(this); }
    /**
     * Before the delegate exists, this reports no loading and does nothing.
     */
    @Override public boolean continueLoading(LoadingInfo info) { return delegate != null && delegate.continueLoading(info); }
    @Override public boolean isLoading() { return delegate != null && delegate.isLoading(); }
    @Override public long readDiscontinuity() { return delegate.readDiscontinuity(); }
    @Override public long getBufferedPositionUs() { return delegate.getBufferedPositionUs(); }
    @Override public long getNextLoadPositionUs() { return delegate.getNextLoadPositionUs(); }
    @Override public long seekToUs(long position) { return delegate.seekToUs(position); }
    @Override public long getAdjustedSeekPositionUs(long position, SeekParameters parameters) {
        return delegate.getAdjustedSeekPositionUs(position, parameters);
    }
    /**
     * The flag lets createPeriod replay this call on a delegate created later.
     */
    @Override public void g() { prepared = true; if (delegate != null) delegate.g(); }
}
