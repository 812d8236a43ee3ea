package unnamed;

import android.os.IBinder;

/** Stand-in for a controller as media3's ConnectedControllersManager keys it (R8 name ConnectedController): its binder. */
public final class ConnectedController {
    public final IBinder binder;

    public ConnectedController(IBinder binder) {
        this.binder = binder;
    }
}
