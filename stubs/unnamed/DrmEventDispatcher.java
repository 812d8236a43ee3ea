package unnamed;

/** Stand-in for media3's DrmSessionEventListener.EventDispatcher: its window index and period. */
public final class DrmEventDispatcher {
    public final int windowIndex;
    public final MediaPeriodId periodId;

    public DrmEventDispatcher(int windowIndex, MediaPeriodId periodId) {
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }
}
