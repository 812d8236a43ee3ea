package unnamed;

/**
 * Stand-in for media3's merged session lambdas under the R8 name BoundTask. Kind 12, the only one
 * built here, is ConnectedControllersManager's flushCommandQueue: the controller's queued commands
 * (AsyncCommand) run one at a time, each after the previous one's future is done.
 */
public final class BoundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BoundTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ConnectedControllerRecord queue = (ConnectedControllerRecord) second;
        if (!queue.commandQueueIsFlushing) {
            flush(queue);
        }
    }

    private static void flush(ConnectedControllerRecord queue) {
        AsyncCommand command = (AsyncCommand) queue.commandQueue.poll();
        queue.commandQueueIsFlushing = command != null;
        if (command != null) {
            command.run().addListener(() -> flush(queue), CallerThreadExecutor.INSTANCE);
        }
    }
}
