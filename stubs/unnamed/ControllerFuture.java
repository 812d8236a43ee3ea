package unnamed;

import android.os.Looper;

/**
 * Stand-in for media3's MediaControllerHolder (R8 name ControllerFuture): completes with the
 * controller once the controller is handed over and its session has accepted it.
 */
public final class ControllerFuture extends TaskFuture {
    PlayerController controller;
    private boolean accepted;

    public ControllerFuture(Looper applicationLooper) {
    }

    void setController(PlayerController controller) {
        this.controller = controller;
        if (accepted) {
            set(controller);
        }
    }

    void accept() {
        accepted = true;
        if (controller != null) {
            set(controller);
        }
    }
}
