package unnamed;

/** Stand-in for media3's MediaSession.ControllerInfo: the controller asking for a session. */
public final class ControllerInfo {
    ControllerInfo() {
    }
}
