package unnamed;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture.Cancellation: a cancelled future's
 * outcome, and whether the cancel asked to interrupt.
 */
public class Cancellation {
    public final boolean wasInterrupted;

    public Cancellation(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
