package unnamed;

/** Stand-in for media3's MediaPeriod.Callback. */
public interface MediaPeriodCallback {
    void onPrepared(MediaPeriod mediaPeriod);

    void onContinueLoadingRequested(MediaPeriod mediaPeriod);
}
