package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Stand-in for Guava's Futures (R8 name FutureUtils): getDone and immediateFuture. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** The value of a future that is already done; throws if it is not. */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static ListenableFuture immediateFuture(Object value) {
        TaskFuture future = new TaskFuture();
        future.set(value);
        return future;
    }
}
