package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Kind 0 hands RejectedExecutionException to rejectionHandler instead of throwing; other kinds let
 * it propagate.
 */
public final class RejectionHandlingExecutor implements Executor {
    public final int kind;
    public final Executor delegate;
    public final Object rejectionHandler;

    public RejectionHandlingExecutor(Executor executor, Object obj, int i) {
        this.kind = i;
        this.delegate = executor;
        this.rejectionHandler = obj;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        int i = this.kind;
        Executor executor = this.delegate;
        switch (i) {
            case 0:
                try {
                    executor.execute(runnable);
                    return;
                } catch (RejectedExecutionException e) {
                    ((RejectionHandler) this.rejectionHandler).onRejected(e);
                    return;
                }
            default:
                executor.execute(runnable);
                return;
        }
    }
}
