package unnamed;

/** Stand-in for media3's MediaPeriod: the members the code calls. */
public interface MediaPeriod {
    void prepare(MediaPeriodCallback callback, long positionUs);

    void maybeThrowPrepareError();

    TrackGroupArray getTrackGroups();

    long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs);

    void reevaluateBuffer(long positionUs);

    boolean continueLoading(LoadingInfo loadingInfo);

    boolean isLoading();

    long readDiscontinuity();

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    void g();
}
