package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for media3's bandwidth meter (R8 name ListenerRegistry) as PlaybackService's inlined
 * release reads it: its event dispatcher's listener entries. Nothing is loaded, so no entry is
 * ever added.
 */
public final class ListenerRegistry {
    public final Holder holder = new Holder();

    /** media3's EventDispatcher. */
    public static final class Holder {
        public final CopyOnWriteArrayList<ListenerEntry> entries = new CopyOnWriteArrayList<>();
    }
}
