package unnamed;

import android.os.Binder;

/**
 * Stand-in for media3's MediaControllerImplBase as it answers a session command (R8 name
 * SendCommandTask): the session binder it answers on and its own controller stub.
 */
public final class SendCommandTask {
    public final ControllerCallback callbackBinder;
    public final Binder controllerStub;

    public SendCommandTask(ControllerCallback callbackBinder, Binder controllerStub) {
        this.callbackBinder = callbackBinder;
        this.controllerStub = controllerStub;
    }
}
