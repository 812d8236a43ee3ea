package unnamed;

import android.util.Log;

/** The app's warning log. */
public final class AppLog {
    private AppLog() {
    }

    public static void warn(String message) {
        Log.w("Lorvaza", message);
    }
}
