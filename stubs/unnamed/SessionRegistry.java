package unnamed;

import java.util.HashMap;

/** Stand-in for media3's MediaNotificationManager as SessionCallbackAdapter reads it (R8 name SessionRegistry): each session's entry. */
public final class SessionRegistry {
    public final HashMap<ControllerInfo, ControllerEntry> entries = new HashMap<>();
}
