package unnamed;

/**
 * Stand-in for media3's lambda holder::setController in MediaController.Builder.buildAsync (R8 name
 * ControllerInitTask).
 */
public final class ControllerInitTask implements Runnable {
    private final ControllerFuture future;
    private final PlayerController controller;

    /** kind is the merged-lambda number; 0 is the only one. */
    public ControllerInitTask(ControllerFuture future, PlayerController controller, int kind) {
        this.future = future;
        this.controller = controller;
    }

    @Override
    public void run() {
        future.setController(controller);
    }
}
