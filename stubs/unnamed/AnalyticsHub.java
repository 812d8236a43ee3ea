package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for media3's DefaultAnalyticsCollector (R8 name AnalyticsHub): its listeners, the
 * tracker of the player's period queue and the player it watches.
 */
public final class AnalyticsHub {
    public final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
    public final PeriodTracker periodTracker = new PeriodTracker();
    public final PlayerState playerState;

    public AnalyticsHub(PlayerState player) {
        this.playerState = player;
    }
}
