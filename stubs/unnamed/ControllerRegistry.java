package unnamed;

import android.os.IBinder;

/**
 * Stand-in for media3's ConnectedControllersManager (R8 name ControllerRegistry): the connected
 * controllers and their records.
 */
public final class ControllerRegistry {
    public final RecordMap records = new RecordMap();

    /** Drops the controllers whose binder has died. */
    public void prepare() {
        records.keySet().removeIf(controller -> !controller.binder.isBinderAlive());
    }

    /** The controller connected through binder, or null. */
    public ConnectedController findController(IBinder binder) {
        for (ConnectedController controller : records.keySet()) {
            if (controller.binder == binder) {
                return controller;
            }
        }
        return null;
    }
}
