package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** Stand-in for Guava's ListenableFuture: a future that runs listeners when done. */
public interface ListenableFuture extends Future {
    void addListener(Runnable listener, Executor executor);
}
