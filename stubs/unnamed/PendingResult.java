package unnamed;

/**
 * Stand-in for the fields of Guava's AbstractFuture that its AtomicHelper updates, under their R8
 * names (R8 name PendingResult): i the value, j the listeners, k the waiters.
 */
public class PendingResult {
    public volatile Object i;
    public volatile ListenerNode j;
    public volatile WaiterNode k;
}
