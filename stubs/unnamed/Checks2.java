package unnamed;

import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the failure of Kotlin's require() and androidx's argument precondition (both always
 * throw), and for two media3 lambdas R8 merged into the name: kind 17, the notification id
 * provider the notification builder only stores, and kind 23, the player event that reports a
 * release timeout (code 1003).
 */
public final class Checks2 implements Player.Event {
    private final int kind;

    public Checks2(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(PlayerListener listener) {
        listener.onPlayerError(new PlaybackError("Player release timed out.", new TimeoutException(), 1003));
    }

    public static void fail(String message) {
        Requirements.fail(message);
    }

    public static void require(String message) {
        Requirements.fail(message);
    }
}
