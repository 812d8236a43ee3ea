package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the AbstractResolvableFuture behind androidx.concurrent's SafeFuture (R8 name
 * AbstractFutureImpl). Its callers declare no ExecutionException, so get passes a failure on
 * unchanged without declaring it.
 */
public final class AbstractFutureImpl extends FutureBase {
    /** future is the CancellableFuture this one completes for. */
    public AbstractFutureImpl(CancellableFuture future) {
    }

    @Override
    public Object get() throws InterruptedException {
        try {
            return super.get();
        } catch (ExecutionException e) {
            throw Errors.sneakyThrow(e);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        try {
            return super.get(timeout, unit);
        } catch (ExecutionException e) {
            throw Errors.sneakyThrow(e);
        }
    }
}
