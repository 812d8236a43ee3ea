package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for Guava's DirectExecutor under its R8 name tt; see CallerThreadExecutor. */
public final class tt {
    public static final Executor INSTANCE = CallerThreadExecutor.INSTANCE;

    private tt() {
    }
}
