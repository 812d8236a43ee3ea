package unnamed;

/**
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer: what a CancellableFuture
 * clears when it is cancelled, and the future it completes then.
 */
public final class Completer {
    public Object tag;
    public CancellableFuture future;
    public final DeferredFuture cancellationFuture = new DeferredFuture();
}
