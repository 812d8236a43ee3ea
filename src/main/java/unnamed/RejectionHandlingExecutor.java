/*
 * Runs tasks on a delegate executor. When kind is 0, a RejectedExecutionException is caught and
 * handed to the rejection handler, so the caller sees no exception.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class RejectionHandlingExecutor implements Executor {
    public final int kind;
    public final Executor delegate;
    public final Object rejectionHandler;

    public RejectionHandlingExecutor(Executor delegate, Object rejectionHandler, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.rejectionHandler = rejectionHandler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        int kind = this.kind;
        Executor executor = this.delegate;
        switch (kind) {
            case 0:
                try {
                    executor.execute(runnable);
                    return;
                } catch (RejectedExecutionException e) {
                    ((RejectionHandler) this.rejectionHandler).onRejected(e);
                    return;
                }
            default:
                // Any kind other than 0 lets a rejection propagate to the caller.
                executor.execute(runnable);
                return;
        }
    }
}
