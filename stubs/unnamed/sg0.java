package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** Stand-in for Guava's ListenableFuture (R8 name sg0): a future that runs listeners when done. */
public interface sg0 extends Future {
    void addListener(Runnable listener, Executor executor);
}
