package unnamed;

/**
 * Stand-in for Guava's AbstractFuture.Waiter (R8 name WaiterNode): a waiting thread (a) in a list
 * (b), under the R8 field names UnsafeAtomicUpdater looks up.
 */
public final class WaiterNode {
    /** Marks a list that was taken for waking; nothing is added to it after. */
    public static final WaiterNode TOMBSTONE = new WaiterNode();
    public volatile Thread a;
    public volatile WaiterNode b;
}
