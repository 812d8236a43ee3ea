package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for Guava's Futures.CallbackListener (R8 name FutureListenerTask): once the future is
 * done, hands its value or its failure to the callback.
 */
public final class FutureListenerTask implements Runnable {
    public final int kind;
    public final ListenableFuture future;
    public final CommandCallback callback;

    public FutureListenerTask(int kind, ListenableFuture future, CommandCallback callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = FutureUtils.getDone(future);
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
