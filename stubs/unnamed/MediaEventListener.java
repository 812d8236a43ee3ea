package unnamed;

/**
 * Stand-in for media3's MediaSourceEventListener and DrmSessionEventListener as the analytics
 * collector takes their events.
 */
public interface MediaEventListener {
    /** onDrmSessionManagerError(windowIndex, mediaPeriodId, error). */
    void onDrmSessionManagerError(int windowIndex, MediaPeriodId periodId, Exception error);

    /** onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData). */
    void onDownstreamFormatChanged(int windowIndex, MediaPeriodId periodId, MediaLoadData mediaLoadData);

    /** onDrmSessionAcquired(windowIndex, mediaPeriodId, state). */
    void onDrmSessionAcquired(int windowIndex, MediaPeriodId periodId, int state);

    /** onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData). */
    void onLoadStarted(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    /** onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData). */
    void onLoadCompleted(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);
}
