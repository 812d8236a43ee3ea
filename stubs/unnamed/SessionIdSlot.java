package unnamed;

import android.media.metrics.LogSessionId;

/** Stand-in for media3's PlayerId.LogSessionIdApi31 (R8 name SessionIdSlot): the bound log session, none at first. */
public final class SessionIdSlot {
    public Object logSessionId = LogSessionId.LOG_SESSION_ID_NONE;
}
