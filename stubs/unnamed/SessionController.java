package unnamed;

import android.os.Binder;

/**
 * Stand-in for media3's MediaControllerImplBase (R8 name SessionController): its own binder that
 * the session answers on, and the session interface version it connected with.
 */
public final class SessionController {
    public final Binder callbackStub;
    private final int interfaceVersion;

    public SessionController(Binder callbackStub, int interfaceVersion) {
        this.callbackStub = callbackStub;
        this.interfaceVersion = interfaceVersion;
    }

    public int getInterfaceVersion() {
        return interfaceVersion;
    }
}
