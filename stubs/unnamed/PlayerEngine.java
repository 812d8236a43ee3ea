package unnamed;

import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for media3's ExoPlayerImplInternal (R8 name PlayerEngine): the members that
 * PlaybackService's inlined release uses. The engine renders nothing, so releasing it only
 * confirms the release to the waiting caller.
 */
public final class PlayerEngine {
    public final Looper looper;
    public final HandlerWrapper handler;
    public boolean released;

    PlayerEngine(Looper looper) {
        this.looper = looper;
        this.handler = new HandlerWrapper(looper, this::handleMessage);
    }

    private boolean handleMessage(Message message) {
        if (message.what == 7) {
            ((ReleaseWaiter) message.obj).open();
        }
        return true;
    }
}
