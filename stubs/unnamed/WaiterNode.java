package unnamed;

/**
 * Stand-in for Guava's AbstractFuture.Waiter (R8 name WaiterNode): a waiting thread in a list,
 * under the field names UnsafeAtomicUpdater looks up.
 */
public final class WaiterNode {
    /** Marks a list that was taken for waking; nothing is added to it after. */
    public static final WaiterNode TOMBSTONE = new WaiterNode();
    public volatile Thread thread;
    public volatile WaiterNode next;
}
