package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Stand-in for Guava's Futures (R8 name z0): only transform, which the code calls as o. */
public final class z0 {
    private z0() {
    }

    /** Futures.transform: applies function to input's value on executor. */
    public static sg0 o(sg0 input, ValueTransform function, Executor executor) {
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
