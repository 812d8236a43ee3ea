package unnamed;

/**
 * Stand-in for the fields of Guava's AbstractFuture that its AtomicHelper updates (R8 name
 * PendingResult): the value, the listeners and the waiters.
 */
public class PendingResult {
    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;
}
