package unnamed;

/** Stand-in for media3's DrmSessionEventListener.EventDispatcher: its window index and period. */
public final class DrmEventDispatcher {
    public final int windowIndex;
    public final EqualizerRequest periodId;

    public DrmEventDispatcher(int windowIndex, EqualizerRequest periodId) {
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }
}
