package unnamed;

/** Stand-in for media3's ExoPlayerImpl as its metrics setup reads it (R8 name PlaybackCore): its analytics collector. */
public final class PlaybackCore {
    public final AnalyticsHub analytics;

    public PlaybackCore(AnalyticsHub analytics) {
        this.analytics = analytics;
    }
}
