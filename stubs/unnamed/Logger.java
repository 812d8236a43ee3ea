package unnamed;

import android.util.Log;

/** Stand-in for media3's Log.i. */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
