package unnamed;

/**
 * Stand-in for Guava's AbstractFuture.AtomicHelper (R8 name AtomicUpdater): the atomic steps on
 * a PendingResult's fields (its value, listeners and waiters) and on a WaiterNode.
 */
public abstract class AtomicUpdater {
    /** kind is R8's id of the merged class; this build makes only the Unsafe one. */
    public AtomicUpdater(int kind) {
    }

    public abstract void lazySetNext(WaiterNode waiter, WaiterNode next);

    public abstract void lazySetThread(WaiterNode waiter, Thread thread);

    public abstract boolean casListeners(PendingResult future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(PendingResult future, Object expect, Object update);

    public abstract boolean casWaiters(PendingResult future, WaiterNode expect, WaiterNode update);

    public abstract ListenerNode getAndClearListeners(PendingResult future);

    public abstract WaiterNode getAndClearWaiters(PendingResult future);
}
