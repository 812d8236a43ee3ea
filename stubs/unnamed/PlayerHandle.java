package unnamed;

import android.os.Handler;
import android.os.Message;

/** Stand-in for the player's internal message handler as AudioFocusManager reaches it (R8 name PlayerHandle). */
public final class PlayerHandle {
    public final Commands commands;

    public PlayerHandle(Handler handler) {
        this.commands = new Commands(handler);
    }

    /** media3's HandlerWrapper. */
    public static final class Commands {
        private final Handler handler;

        Commands(Handler handler) {
            this.handler = handler;
        }

        /** obtainMessage(what, arg1, arg2). */
        public Pending send(int what, int arg1, int arg2) {
            return new Pending(handler.obtainMessage(what, arg1, arg2));
        }
    }

    /** media3's HandlerWrapper.Message. */
    public static final class Pending {
        private final Message message;

        Pending(Message message) {
            this.message = message;
        }

        /** sendToTarget. */
        public void send() {
            message.sendToTarget();
        }
    }
}
