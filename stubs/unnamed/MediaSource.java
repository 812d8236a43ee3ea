package unnamed;

/** Stand-in for media3's MediaSource: the members a masking source calls on its child. */
public interface MediaSource {
    MediaPeriod createPeriod(MediaPeriodId id, AccountStore allocator, long startPositionUs);

    void maybeThrowSourceInfoRefreshError();

    void releasePeriod(MediaPeriod mediaPeriod);
}
