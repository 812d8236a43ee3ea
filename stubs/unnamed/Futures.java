package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Stand-in for Guava's Futures: only transform. */
public final class Futures {
    private Futures() {
    }

    /** Futures.transform: applies function to input's value on executor. */
    public static ListenableFuture transform(ListenableFuture input, ValueTransform function, Executor executor) {
        // Unlike Guava, cancelling output here does not cancel input.
        TransformingFuture output = new TransformingFuture();
        input.addListener(() -> {
            try {
                output.set(function.apply(FutureUtils.getDone(input)));
            } catch (CancellationException e) {
                output.cancel(false);
            } catch (ExecutionException e) {
                output.setException(e.getCause());
            } catch (Throwable e) {
                output.setException(e);
            }
        }, executor);
        return output;
    }
}
