/*
 * Wraps an AbstractFutureImpl and passes every ListenableFuture call straight through to it. A
 * successful cancel also clears the fields of the Completer this future was built for. The
 * Completer is held only weakly, so this future does not keep it reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 自定义 Future 代理类, 取消时清除所有者持有的引用.
 */
public final class CancellableFuture implements ListenableFuture {
    public final AbstractFutureImpl delegate;
    public final WeakReference completerRef;

    public CancellableFuture(Completer completer) {
        delegate = new AbstractFutureImpl(this);
        completerRef = new WeakReference<>(completer);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        final Completer completer = (Completer) completerRef.get();
        final boolean cancelled = delegate.cancel(mayInterruptIfRunning);
        // Runs only when the delegate really became cancelled and the Completer has not been
        // collected. It then drops the Completer's tag and future and completes its
        // cancellationFuture with null.
        if (cancelled && completer != null) {
            // 解除引用
            completer.tag = null;
            completer.future = null;
            completer.cancellationFuture.set(null);
        }
        return cancelled;
    }

    @Override
    public final boolean isCancelled() {
        // Checks the delegate's stored value for a Cancellation marker directly.
        return delegate.value instanceof Cancellation;
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final Object get() throws InterruptedException {
        return delegate.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
