package unnamed;

/**
 * Stand-in for Guava's AbstractFuture.Cancellation (R8 name CancelledState): the state of a
 * cancelled future.
 */
public final class CancelledState {
    public final boolean wasInterrupted;

    CancelledState(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
