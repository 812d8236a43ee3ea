package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for Guava's DirectExecutor under its R8 name ImmediateExecutor; see
 * CallerThreadExecutor.
 */
public final class ImmediateExecutor {
    public static final Executor INSTANCE = CallerThreadExecutor.INSTANCE;

    private ImmediateExecutor() {
    }
}
