/*
 * Passes a result or a failure to the wrapped callback, then shuts the executor down in a finally
 * block, so shutdown happens even when the callback throws. After shutdown, queued tasks still
 * finish but new ones are refused.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorShutdownCallback extends Checks {
    public final Checks delegate;
    public final ThreadPoolExecutor executor;

    @Override // unnamed.Checks
    public final void onSuccess(MetadataRepo result) {
        try {
            this.delegate.onSuccess(result);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override // unnamed.Checks
    public final void onFailure(Throwable throwable) {
        try {
            this.delegate.onFailure(throwable);
        } finally {
            this.executor.shutdown();
        }
    }

    public ExecutorShutdownCallback(Checks delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }
}
