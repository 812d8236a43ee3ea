package unnamed;

/** Stand-in for media3's MediaSessionService per-session notification state (R8 name ControllerEntry). */
public final class ControllerEntry {
    public boolean notificationDismissed;
}
