package unnamed;

/**
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (R8 name Owner): what a
 * CancellableFuture clears when it is cancelled, and the future it completes then.
 */
public final class Owner {
    public Object tag;
    public CancellableFuture future;
    public final DeferredFuture completion = new DeferredFuture();
}
