package unnamed;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture.Cancellation (R8 name
 * CancellationValue); see Cancelled.
 */
public final class CancellationValue extends Cancelled {
    public CancellationValue(boolean wasInterrupted) {
        super(wasInterrupted);
    }
}
