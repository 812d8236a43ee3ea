package unnamed;

/** Stand-in for media3's MediaSource (R8 name yd): createPeriod as b, maybeThrowSourceInfoRefreshError as j. */
public interface yd {
    to0 b(yr0 id, AccountStore allocator, long startPositionUs);

    void j();

    void releasePeriod(MediaPeriodHandle mediaPeriod);
}
