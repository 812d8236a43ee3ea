/*
 * Settable future completed either directly with a value or by mirroring another listenable
 * future. Each path claims the shared value slot with a compare-and-set from null, so only the
 * first completion takes effect. set stores a sentinel in place of null so that an empty slot
 * stays distinguishable from a null result. setFuture parks a forwarding task in the slot while
 * the source is still pending.
 */
package unnamed;

public final class DeferredFuture extends FutureBase {
    public final boolean set(Object value) {
        if (value == null) {
            value = FutureBase.NULL_VALUE;
        }
        // Fails without effect once the slot holds anything, whether a result, a cancellation or a
        // pending forwarding task.
        if (!FutureBase.ATOMIC_HELPER.casValue(this, null, value)) {
            return false;
        }
        FutureBase.complete(this);
        return true;
    }

    // 目标 future 未完成时先登记占位任务，完成后再转存其结果；已取消时把取消传给目标。
    public final boolean setFuture(ListenableFuture future) {
        Object current = this.value;
        if (current == null) {
            if (future.isDone()) {
                Object resolved = FutureBase.getFutureValue(future);
                if (FutureBase.ATOMIC_HELPER.casValue(this, null, resolved)) {
                    FutureBase.complete(this);
                    return true;
                }
                return false;
            }
            // The task takes the slot before the listener is added, so later set calls fail until
            // the source finishes.
            SetFutureTask task = new SetFutureTask(this, future);
            if (FutureBase.ATOMIC_HELPER.casValue(this, null, task)) {
                try {
                    future.addListener(task, CallerThreadExecutor.INSTANCE);
                    return true;
                } catch (Throwable th) {
                    FailureValue failure;
                    try {
                        failure = new FailureValue(th);
                    } catch (Throwable th2) {
                        failure = FailureValue.FALLBACK_INSTANCE;
                    }
                    // A listener registration failure replaces the task only if the task is still
                    // in the slot; the call still returns true because this future already claimed
                    // the slot.
                    FutureBase.ATOMIC_HELPER.casValue(this, task, failure);
                    return true;
                }
            }
            // Reread after losing the race, so a cancellation stored by another thread can be
            // passed on to the source below.
            current = this.value;
        }
        if (current instanceof Cancellation) {
            future.cancel(((Cancellation) current).wasInterrupted);
        }
        return false;
    }
}
