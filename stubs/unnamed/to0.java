package unnamed;

/** Stand-in for media3's MediaPeriod (R8 name to0), with the R8 names of the members the code calls. */
public interface to0 extends MediaPeriodHandle {
    /** prepare(callback, positionUs). */
    void l(so0 callback, long positionUs);

    /** maybeThrowPrepareError. */
    void q();

    /** getTrackGroups. */
    ek1 m();

    /** selectTracks. */
    long d(jz[] selections, boolean[] mayRetainStreamFlags, o91[] streams, boolean[] streamResetFlags, long positionUs);

    /** discardBuffer. */
    void s(long positionUs);

    /** reevaluateBuffer. */
    void u(long positionUs);

    /** continueLoading. */
    boolean o(nh0 loadingInfo);

    /** isLoading. */
    boolean a();

    /** readDiscontinuity. */
    long p();

    /** getBufferedPositionUs. */
    long j();

    /** getNextLoadPositionUs. */
    long i();

    /** seekToUs. */
    long r(long positionUs);

    /** getAdjustedSeekPositionUs. */
    long k(long positionUs, ka1 seekParameters);

    void g();
}
