/*
 * The future's state sits in value under its own monitor: get waits on that monitor and complete
 * wakes it, unlike androidx, which parks waiting threads on a lock-free stack.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture (R8 name FutureBase). value is null
 * while pending, a SetFutureTask while it waits on another future, and then the result (NULL_VALUE
 * for null), a FailureValue or a Cancellation.
 */
public abstract class FutureBase implements ListenableFuture {
    public static final Object NULL_VALUE = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();
    public volatile Object value;
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    /** Swaps value only while it still holds the expected one. */
    public static final class AtomicHelper {
        public boolean casValue(FutureBase future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }
    }

    /** Wakes the waiters and runs the listeners of a future whose value was just set. */
    public static void complete(FutureBase future) {
        ArrayList<Runnable> done;
        synchronized (future) {
            future.notifyAll();
            done = new ArrayList<>(future.listeners);
            future.listeners.clear();
        }
        for (Runnable listener : done) {
            listener.run();
        }
    }

    /** What a future that is done stores for the given one: its value, failure or cancellation. */
    public static Object getFutureValue(Future future) {
        try {
            Object result = FutureUtils.getDone(future);
            return result == null ? NULL_VALUE : result;
        } catch (ExecutionException e) {
            return new FailureValue(e.getCause());
        } catch (CancellationException e) {
            return new Cancellation(false);
        } catch (Throwable e) {
            return new FailureValue(e);
        }
    }

    private boolean resolved() {
        Object current = value;
        return current != null && !(current instanceof SetFutureTask);
    }

    /**
     * Unlike androidx, which rejects a null listener or executor at once, this stub checks
     * neither, so a null only fails when the task runs.
     */
    @Override
    public void addListener(Runnable listener, Executor executor) {
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (!resolved()) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    /**
     * Unlike androidx, no interruptTask hook runs when mayInterruptIfRunning is true, and complete
     * calls no afterDone hook.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object current = value;
        if (current != null && !(current instanceof SetFutureTask)) {
            return false;
        }
        if (!ATOMIC_HELPER.casValue(this, current, new Cancellation(mayInterruptIfRunning))) {
            return cancel(mayInterruptIfRunning);
        }
        if (current != null) {
            ((SetFutureTask) current).future.cancel(mayInterruptIfRunning);
        }
        complete(this);
        return true;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public boolean isDone() {
        return resolved();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (!resolved()) {
                wait();
            }
        }
        return result();
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (!resolved()) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return result();
    }

    private Object result() throws ExecutionException {
        Object current = value;
        if (current instanceof Cancellation) {
            throw new CancellationException("Task was cancelled.");
        }
        if (current instanceof FailureValue) {
            throw new ExecutionException(((FailureValue) current).exception);
        }
        return current == NULL_VALUE ? null : current;
    }
}
