package unnamed;

import java.util.concurrent.TimeoutException;

/**
 * Stand-in for two media3 lambdas merged into one class: kind 17, the notification id provider
 * the notification builder only stores, and kind 23, the player event that reports a release
 * timeout (code 1003).
 */
public final class PlayerLambda implements Player.Event {
    private final int kind;

    public PlayerLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(PlayerListener listener) {
        listener.onPlayerError(new PlaybackError("Player release timed out.", new TimeoutException(), 1003));
    }
}
