package unnamed;

/**
 * Stand-in for Guava's AbstractFuture.Listener (R8 name ListenerNode): only its end marker is used
 * here.
 */
public final class ListenerNode {
    /** Marks a listener list that was taken for running; nothing is added to it after. */
    public static final ListenerNode TOMBSTONE = new ListenerNode();
}
