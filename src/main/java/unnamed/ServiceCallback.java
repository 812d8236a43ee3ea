package unnamed;

import android.os.RemoteException;

/**
 * Sends one media item to the session binder, with a fixed timeout captured at construction.
 */
public final class ServiceCallback implements RemoteSessionTask {

    public final SessionController controller;
    public final MediaItem info;
    public final long timeoutMs;

    @Override
    public final void run(SessionBinder out, int key) throws RemoteException {
        // The bundle is rebuilt on every run using the controller's current interface version, so
        // a retried run matches the version in effect at that time.
        out.setMediaItem(controller.callbackStub, key, info.toBundle(controller.getInterfaceVersion(), true), timeoutMs);
    }

    public ServiceCallback(SessionController controller, MediaItem info, long timeoutMs) { super();
        this.controller = controller;
        this.info = info;
        this.timeoutMs = timeoutMs;
    }
}
