package unnamed;

/**
 * Stand-in for media3's MediaController.Listener (R8 name SessionHooks), the callbacks under the
 * names SessionCallbackAdapter gives them.
 */
public interface SessionHooks {
    /** onDisconnected. */
    void onStopRequested();

    void onSessionEnded();

    void onSessionDisconnected();

    /** onCustomCommand(controller, command, args). */
    ListenableFuture handleCustomCommand(CustomCommandRequest request);
}
