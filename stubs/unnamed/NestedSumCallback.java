package unnamed;

/** Stand-in for media3's DrmSessionEventListener.EventDispatcher (R8 name NestedSumCallback): its window index and period. */
public final class NestedSumCallback {
    public final int callback;
    public final EqualizerRequest metadata;

    public NestedSumCallback(int windowIndex, EqualizerRequest periodId) {
        this.callback = windowIndex;
        this.metadata = periodId;
    }
}
