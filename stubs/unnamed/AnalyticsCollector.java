package unnamed;

/**
 * Stand-in for media3's AnalyticsCollector as PlaybackService's inlined release uses it: the queue
 * its release runs on.
 */
public final class AnalyticsCollector {
    public final HandlerWrapper queue;

    AnalyticsCollector(HandlerWrapper queue) {
        this.queue = queue;
    }
}
