package unnamed;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture.Cancellation under the name
 * Cancelled; CancellationValue is the same class under its other name.
 */
public class Cancelled {
    public final boolean wasInterrupted;

    public Cancelled(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
