package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for Guava's DirectExecutor (R8 name CallerThreadExecutor): runs each task at once on the
 * caller's thread.
 */
public final class CallerThreadExecutor implements Executor {
    public static final CallerThreadExecutor INSTANCE = new CallerThreadExecutor();

    private CallerThreadExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
