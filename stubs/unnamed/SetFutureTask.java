package unnamed;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture.SetFuture (R8 name SetFutureTask):
 * the placeholder of an owner waiting on future, which copies future's outcome when run.
 */
public final class SetFutureTask implements Runnable {
    public final FutureBase owner;
    public final ListenableFuture future;

    public SetFutureTask(FutureBase owner, ListenableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void run() {
        Object outcome = FutureBase.getFutureValue(future);
        if (owner.value == this && FutureBase.ATOMIC_HELPER.casValue(owner, this, outcome)) {
            FutureBase.complete(owner);
        }
    }
}
