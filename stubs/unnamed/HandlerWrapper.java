package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Stand-in for media3's HandlerWrapper on one looper. */
public final class HandlerWrapper {
    private final Handler handler;

    HandlerWrapper(Looper looper, Handler.Callback callback) {
        this.handler = new Handler(looper, callback);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public void removeAll() {
        handler.removeCallbacksAndMessages(null);
    }

    public Outgoing obtain(int what, Object obj) {
        return new Outgoing(handler.obtainMessage(what, obj));
    }

    /** A message not yet sent. */
    public final class Outgoing {
        private final Message message;

        Outgoing(Message message) {
            this.message = message;
        }

        /** Handled at once on the handler's own thread, else queued to it. */
        public void send() {
            if (Looper.myLooper() == handler.getLooper()) {
                handler.dispatchMessage(message);
            } else {
                message.sendToTarget();
            }
        }
    }
}
