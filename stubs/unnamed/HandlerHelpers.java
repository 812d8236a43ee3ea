package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for media3's Util.postOrRun (R8 name HandlerHelpers). */
public final class HandlerHelpers {
    private HandlerHelpers() {
    }

    /**
     * Runs at once on the handler's own thread, else posts; false if the handler's looper has quit.
     */
    public static boolean postOrRun(Handler handler, Runnable runnable) {
        if (!handler.getLooper().getThread().isAlive()) {
            return false;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }
}
