package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

/** Atomic field updates backed by {@link Unsafe}. */
public final class UnsafeAtomicUpdater extends AtomicUpdater {

    /**
     * Field offsets are resolved once in the static initializer: a and b on WaiterNode, i, j and k
     * on PendingResult.
     */
    public static final long aFieldOffset;
    public static final long bFieldOffset;
    public static final long iFieldOffset;
    public static final long jFieldOffset;
    public static final Unsafe unsafe;
    public static final long kFieldOffset;

    @Override
    public final void lazySetNext(WaiterNode waiter, WaiterNode next) {
            // Plain store through putObject, with no compare-and-swap.
            unsafe.putObject(waiter, bFieldOffset, next);
    }

    @Override
    public final void lazySetThread(WaiterNode waiter, Thread thread) {
            unsafe.putObject(waiter, aFieldOffset, thread);
    }

    @Override
    public final boolean casJField(PendingResult future, ListenerNode expect, ListenerNode update) {
        // Returns true once the swap succeeds. Returns false only after the field is seen holding
        // something other than expect.
        while(true) {
            if (unsafe.compareAndSwapObject(future, jFieldOffset, expect, update)) {
                return true;
            }

            // Retry only while the field still holds the expected value.
            if (unsafe.getObject(future, jFieldOffset) != expect) {
                return false;
            }
        }
    }

    /**
     * Same retry rule as casJField, applied to PendingResult field i.
     */
    @Override
    public final boolean casObjectField(PendingResult future, Object expect, Object update) {
        while(true) {
            if (unsafe.compareAndSwapObject(future, iFieldOffset, expect, update)) {
                return true;
            }

            if (unsafe.getObject(future, iFieldOffset) != expect) {
                return false;
            }
        }
    }

    /**
     * Despite the name, this swaps PendingResult field k.
     */
    @Override
    public final boolean casRField(PendingResult future, WaiterNode expect, WaiterNode update) {
        while(true) {
            if (unsafe.compareAndSwapObject(future, kFieldOffset, expect, update)) {
                return true;
            }

            if (unsafe.getObject(future, kFieldOffset) != expect) {
                return false;
            }
        }
    }

    @Override
    public final ListenerNode getAndClearJ(PendingResult future) {
        ListenerNode listeners;
        // Swaps in TOMBSTONE and returns the previous list. If the list is already TOMBSTONE, that
        // is returned without any write, so only one caller gets the real list.
        do {
            listeners = future.j;
        } while(ListenerNode.TOMBSTONE != listeners && !this.casJField(future, listeners, ListenerNode.TOMBSTONE));

        return listeners;
    }

    @Override
    public final WaiterNode getAndClearR(PendingResult future) {
        WaiterNode waiters;
        // Same as getAndClearJ, but reads field k and uses WaiterNode.TOMBSTONE.
        do {
            waiters = future.k;
        } while(WaiterNode.TOMBSTONE != waiters && !this.casRField(future, waiters, WaiterNode.TOMBSTONE));

        return waiters;
    }

    public UnsafeAtomicUpdater(int pow2InitialSize) {
        super(pow2InitialSize);
    }

    static {
        Unsafe found;
        try {
            // getUnsafe throws SecurityException for callers outside the boot class path. The
            // privileged lookup is the fallback.
            found = Unsafe.getUnsafe();
        } catch (SecurityException securityException) {
            try {
                found = (Unsafe) AccessController.doPrivileged(new UnsafeLookupAction());
            } catch (PrivilegedActionException actionException) {
                // Any failure here aborts class initialization, so the class becomes unusable.
                throw new RuntimeException("Could not initialize intrinsics", actionException.getCause());
            }
        }

        try {
            jFieldOffset = found.objectFieldOffset(PendingResult.class.getDeclaredField("j"));
            iFieldOffset = found.objectFieldOffset(PendingResult.class.getDeclaredField("i"));
            kFieldOffset = found.objectFieldOffset(PendingResult.class.getDeclaredField("k"));
            aFieldOffset = found.objectFieldOffset(WaiterNode.class.getDeclaredField("a"));
            bFieldOffset = found.objectFieldOffset(WaiterNode.class.getDeclaredField("b"));
            // unsafe is assigned only after every offset has resolved.
            unsafe = found;
        } catch (NoSuchFieldException fieldException) {
            Errors.rethrow(fieldException);
            // throw null lets the final fields count as definitely assigned. If this line is
            // reached, it throws NullPointerException.
            throw null;
        }
    }
}
