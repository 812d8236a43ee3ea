package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for Guava's AbstractFuture (R8 name TaskFuture): completes once, with a value, a
 * failure or a cancellation (state is then a CancelledState), and runs each listener on its
 * executor when done.
 */
public class TaskFuture implements ListenableFuture {
    /** null while pending. */
    public Object state;
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public boolean set(Object value) {
        return complete(new Outcome(value, null));
    }

    public boolean setException(Throwable failure) {
        // A null failure is stored as no failure, so get returns null, where Guava's setException
        // throws NullPointerException.
        return complete(new Outcome(null, failure));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new CancelledState(mayInterruptIfRunning));
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (state == null) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    @Override
    public synchronized boolean isCancelled() {
        return state instanceof CancelledState;
    }

    @Override
    public synchronized boolean isDone() {
        return state != null;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (state == null) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (state == null) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private Object result() throws ExecutionException {
        if (state instanceof CancelledState) {
            throw new CancellationException("Task was cancelled.");
        }
        Outcome outcome = (Outcome) state;
        if (outcome.failure != null) {
            throw new ExecutionException(outcome.failure);
        }
        return outcome.value;
    }

    private boolean complete(Object outcome) {
        ArrayList<Runnable> done;
        synchronized (this) {
            if (state != null) {
                return false;
            }
            state = outcome;
            notifyAll();
            done = new ArrayList<>(listeners);
            listeners.clear();
        }
        // An exception from an executor stops the later listeners and reaches the caller of set or
        // cancel; Guava logs it and goes on.
        for (Runnable listener : done) {
            listener.run();
        }
        return true;
    }

    private static final class Outcome {
        final Object value;
        final Throwable failure;

        Outcome(Object value, Throwable failure) {
            this.value = value;
            this.failure = failure;
        }
    }
}
