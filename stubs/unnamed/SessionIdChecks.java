package unnamed;

import android.media.metrics.LogSessionId;

/** Stand-in for media3's check that a player has no log session yet (R8 name SessionIdChecks); API 31 and up. */
public final class SessionIdChecks {
    public static boolean isNone(Object logSessionId) {
        return LogSessionId.LOG_SESSION_ID_NONE.equals(logSessionId);
    }
}
