package unnamed;

/**
 * Stand-in for media3's MediaSourceEventListener and DrmSessionEventListener as the analytics
 * collector takes their events (R8 name MediaEventListener), under the names the callers use.
 */
public interface MediaEventListener {
    /** onDrmSessionManagerError(windowIndex, mediaPeriodId, error). */
    void onError(int windowIndex, EqualizerRequest periodId, Exception error);

    /** onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData). */
    void onData(int windowIndex, EqualizerRequest periodId, GlAttribute mediaLoadData);

    /** onDrmSessionAcquired(windowIndex, mediaPeriodId, state). */
    void enqueue(int windowIndex, PeriodKey periodId, int state);

    /** onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData). */
    void submit(int windowIndex, EqualizerRequest periodId, ResponseHandler loadEventInfo, MediaLoadData mediaLoadData);

    /** onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData). */
    void resubmit(int windowIndex, EqualizerRequest periodId, ResponseHandler loadEventInfo, MediaLoadData mediaLoadData);
}
