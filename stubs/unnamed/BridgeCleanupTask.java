package unnamed;

/**
 * Stand-in for media3's PlayerMessage as ResultDispatcher delivers it (R8 name BridgeCleanupTask):
 * its target (bridge) takes the message type and payload.
 */
public final class BridgeCleanupTask {
    public final Target bridge;

    public BridgeCleanupTask(Target bridge) {
        this.bridge = bridge;
    }

    /** media3's PlayerMessage.Target. */
    public interface Target {
        void deliver(int messageType, Object payload);
    }
}
