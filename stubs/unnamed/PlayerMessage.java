package unnamed;

/**
 * Stand-in for media3's PlayerMessage as ResultDispatcher delivers it:
 * its target (bridge) takes the message type and payload.
 */
public final class PlayerMessage {
    public final Target target;

    public PlayerMessage(Target bridge) {
        this.target = bridge;
    }

    /** media3's PlayerMessage.Target. */
    public interface Target {
        void handleMessage(int messageType, Object payload);
    }
}
