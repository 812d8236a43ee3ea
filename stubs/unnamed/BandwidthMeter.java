package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for media3's BandwidthMeter as PlaybackService's inlined release reads it: its event
 * dispatcher's listener entries. Nothing is loaded, so no entry is ever added.
 */
public final class BandwidthMeter {
    public final EventDispatcher eventDispatcher = new EventDispatcher();

    /** media3's EventDispatcher. */
    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<ListenerEntry> entries = new CopyOnWriteArrayList<>();
    }
}
