package unnamed;

import android.os.Binder;

/**
 * Stand-in for media3's MediaControllerImplBase as it answers a session command: the session
 * binder it answers on and its own controller stub.
 */
public final class MediaControllerImplBase {
    public final ControllerCallback callbackBinder;
    public final Binder controllerStub;

    public MediaControllerImplBase(ControllerCallback callbackBinder, Binder controllerStub) {
        this.callbackBinder = callbackBinder;
        this.controllerStub = controllerStub;
    }
}
