package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Stand-in for media3's ConditionVariable (R8 name ReleaseWaiter), as the release waits on it. */
public final class ReleaseWaiter {
    private final CountDownLatch opened = new CountDownLatch(1);

    /** The argument is the clock kind; the system clock is the only one. */
    public ReleaseWaiter(int clock) {
    }

    void open() {
        opened.countDown();
    }

    /** Blocks until opened or timeoutMs passes; true when opened. */
    public boolean await(long timeoutMs) {
        try {
            return opened.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
