package unnamed;

/** Stand-in for media3's ExoPlayerImplInternal as its queue update reads it (R8 name AnalyticsSource): its analytics collector. */
public final class AnalyticsSource {
    public final AnalyticsHub analytics;

    public AnalyticsSource(AnalyticsHub analytics) {
        this.analytics = analytics;
    }
}
