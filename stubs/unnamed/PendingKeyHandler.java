package unnamed;

/**
 * Stand-in for media3's MediaSessionImpl.MediaPlayPauseKeyHandler (R8 name PendingKeyHandler):
 * the session and the play/pause task waiting for a possible double tap.
 */
public final class PendingKeyHandler {
    public final SessionHost session;
    public Runnable pendingRunnable;

    public PendingKeyHandler(SessionHost session) {
        this.session = session;
    }
}
