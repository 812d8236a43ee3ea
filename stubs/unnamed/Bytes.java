package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for media3's Util (R8 name Bytes): only the members this app calls. */
public final class Bytes {
    /** Util.DEVICE_DEBUG_INFO. */
    public static final String deviceInfo =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private Bytes() {
    }

    /** getCurrentOrMainLooper. */
    public static Looper looper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    public static boolean postOrRun(Handler handler, Runnable runnable) {
        return HandlerHelpers.postOrRun(handler, runnable);
    }
}
