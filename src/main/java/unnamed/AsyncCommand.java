package unnamed;

/**
 * media3's ConnectedControllersManager.AsyncCommand: a queued command whose future is done when it
 * has run.
 */
public interface AsyncCommand {
   ListenableFuture run();
}
