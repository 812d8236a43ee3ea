package unnamed;

import android.os.Build;

/** Stand-in for media3's PlayerId (R8 name PlayerIdHolder): its log-session slot, present from API 31. */
public final class PlayerIdHolder {
    public final SessionIdSlot slot = Build.VERSION.SDK_INT >= 31 ? new SessionIdSlot() : null;
}
