package unnamed;

/**
 * Stand-in for media3's PlayerMessage as ResultDispatcher delivers it: its target takes the
 * message type and payload.
 */
public final class PlayerMessage {
    public final Target target;

    public PlayerMessage(Target target) {
        this.target = target;
    }

    /** media3's PlayerMessage.Target. */
    public interface Target {
        void handleMessage(int messageType, Object payload);
    }
}
