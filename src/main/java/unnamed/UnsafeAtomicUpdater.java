/*
 * Performs AtomicUpdater's field operations on PendingResult and WaiterNode through
 * sun.misc.Unsafe, using field offsets resolved once when the class loads. Each cas method swaps
 * one field and loops only while a failed swap still finds the expected reference. The getAndClear
 * methods swap the current list head for a tombstone and return the old head. The lazySet methods
 * write with putObject, a plain store with no compare step.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

/** Atomic field updates backed by {@link Unsafe}. */
public final class UnsafeAtomicUpdater extends AtomicUpdater {

    /**
     * Field offsets are resolved once in the static initializer: thread and next on WaiterNode,
     * value, listeners and waiters on PendingResult.
     */
    public static final long WAITER_THREAD_OFFSET;
    public static final long WAITER_NEXT_OFFSET;
    public static final long VALUE_OFFSET;
    public static final long LISTENERS_OFFSET;
    public static final Unsafe UNSAFE;
    public static final long WAITERS_OFFSET;

    @Override
    public final void lazySetNext(WaiterNode waiter, WaiterNode next) {
            // Unlike the cas methods, this overwrites next whatever it currently holds.
            UNSAFE.putObject(waiter, WAITER_NEXT_OFFSET, next);
    }

    @Override
    public final void lazySetThread(WaiterNode waiter, Thread thread) {
            UNSAFE.putObject(waiter, WAITER_THREAD_OFFSET, thread);
    }

    @Override
    public final boolean casListeners(PendingResult future, ListenerNode expect, ListenerNode update) {
        while(true) {
            if (UNSAFE.compareAndSwapObject(future, LISTENERS_OFFSET, expect, update)) {
                return true;
            }

            // Retry only while the field still holds the expected value.
            if (UNSAFE.getObject(future, LISTENERS_OFFSET) != expect) {
                return false;
            }
        }
    }

    /**
     * Same retry rule as casListeners, applied to PendingResult's value.
     */
    @Override
    public final boolean casValue(PendingResult future, Object expect, Object update) {
        while(true) {
            if (UNSAFE.compareAndSwapObject(future, VALUE_OFFSET, expect, update)) {
                return true;
            }

            if (UNSAFE.getObject(future, VALUE_OFFSET) != expect) {
                return false;
            }
        }
    }

    /**
     * Same retry rule as casListeners, applied to PendingResult's waiters.
     */
    @Override
    public final boolean casWaiters(PendingResult future, WaiterNode expect, WaiterNode update) {
        while(true) {
            if (UNSAFE.compareAndSwapObject(future, WAITERS_OFFSET, expect, update)) {
                return true;
            }

            if (UNSAFE.getObject(future, WAITERS_OFFSET) != expect) {
                return false;
            }
        }
    }

    @Override
    public final ListenerNode getAndClearListeners(PendingResult future) {
        ListenerNode listeners;
        do {
            // listeners is read directly rather than through UNSAFE. If another thread adds a
            // listener between this read and the swap, casListeners returns false and the loop
            // rereads the new head. If the head is already TOMBSTONE, the loop stops and TOMBSTONE
            // itself is returned, so only the first caller gets the real list.
            listeners = future.listeners;
        } while(ListenerNode.TOMBSTONE != listeners && !this.casListeners(future, listeners, ListenerNode.TOMBSTONE));

        return listeners;
    }

    @Override
    public final WaiterNode getAndClearWaiters(PendingResult future) {
        WaiterNode waiters;
        // Same as getAndClearListeners, but reads waiters and uses WaiterNode.TOMBSTONE.
        do {
            waiters = future.waiters;
        } while(WaiterNode.TOMBSTONE != waiters && !this.casWaiters(future, waiters, WaiterNode.TOMBSTONE));

        return waiters;
    }

    public UnsafeAtomicUpdater(int kind) {
        super(kind);
    }

    static {
        Unsafe found;
        try {
            // getUnsafe throws SecurityException for classes outside the boot class path, which is
            // why the privileged lookup follows.
            found = Unsafe.getUnsafe();
        } catch (SecurityException securityException) {
            try {
                found = AccessController.doPrivileged(new UnsafeLookupAction());
            } catch (PrivilegedActionException actionException) {
                // Throwing from the static initializer makes class loading fail, so this updater
                // cannot be constructed at all.
                throw new RuntimeException("Could not initialize intrinsics", actionException.getCause());
            }
        }

        try {
            // Fields are looked up by their declared names, so renaming one in PendingResult or
            // WaiterNode makes this throw NoSuchFieldException.
            LISTENERS_OFFSET = found.objectFieldOffset(PendingResult.class.getDeclaredField("listeners"));
            VALUE_OFFSET = found.objectFieldOffset(PendingResult.class.getDeclaredField("value"));
            WAITERS_OFFSET = found.objectFieldOffset(PendingResult.class.getDeclaredField("waiters"));
            WAITER_THREAD_OFFSET = found.objectFieldOffset(WaiterNode.class.getDeclaredField("thread"));
            WAITER_NEXT_OFFSET = found.objectFieldOffset(WaiterNode.class.getDeclaredField("next"));
            // UNSAFE is assigned only after every offset has resolved.
            UNSAFE = found;
        } catch (NoSuchFieldException fieldException) {
            Errors.rethrow(fieldException);
            // This throw ends the failure path, so the static final fields are definitely assigned
            // on every path that completes normally.
            throw null;
        }
    }
}
