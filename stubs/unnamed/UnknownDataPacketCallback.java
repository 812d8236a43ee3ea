package unnamed;

/** Stand-in for media3's DrmSessionEventListener (R8 name UnknownDataPacketCallback). */
public interface UnknownDataPacketCallback {
    /** onDrmSessionAcquired(windowIndex, mediaPeriodId, state). */
    void onResult(int windowIndex, EqualizerRequest periodId, int state);
}
