package unnamed;

import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for Guava's AbstractFuture as the target of a rejected task (R8 name RejectionHandler):
 * the rejection becomes the future's failure.
 */
public class RejectionHandler extends TaskFuture {
    public void onRejected(RejectedExecutionException rejection) {
        setException(rejection);
    }
}
