package unnamed;

import android.util.Log;

/** Stand-in for media3's Log wrapper (android.util.Log) under the name LogUtil. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /** An outlined warning: prefix and value logged at warn level under tag. */
    public static void log(String prefix, Object value, String tag) {
        warn(tag, Logs.concat(prefix, value));
    }
}
