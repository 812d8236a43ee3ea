package unnamed;

/**
 * Stand-in for media3's MediaSessionLegacyStub (R8 name LegacyStub): runs a session task for a
 * platform controller if the player allows the command, until released.
 */
public final class LegacyStub {
    public final SessionHost session;
    private boolean released;

    public LegacyStub(SessionHost session) {
        this.session = session;
    }

    public void release() {
        released = true;
    }

    /** dispatchSessionTaskWithPlayerCommand(command, task, remoteUserInfo, callOnPlayerInteractionFinished). */
    public void dispatchCommand(int command, StubTask task, ControllerIdentity controller, boolean interaction) {
        if (!released && session.player.isCommandAvailable(command)) {
            HandlerHelpers.postOrRun(session.mainHandler, task);
        }
    }
}
