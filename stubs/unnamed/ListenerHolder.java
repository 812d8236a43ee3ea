package unnamed;

import java.util.HashSet;

/**
 * Stand-in for media3's ListenerSet.ListenerHolder (R8 name ListenerHolder): a listener, the
 * events it was sent since its last batch (callback), whether it was sent any, and whether it was
 * removed.
 */
public final class ListenerHolder {
    public final Object listener;
    public final HashSet<Integer> flags = new HashSet<>();
    public boolean dispatched;
    public boolean removed;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
