package unnamed;

/**
 * Stand-in for the Runnable that TimedRingBuffer posts as AppCompatTextHelper's
 * font callback when a font fails to load: the helper does nothing on a failure.
 */
public final class BufferTask implements Runnable {
    public BufferTask(TimedRingBuffer callback) {
    }

    @Override
    public void run() {
    }
}
