/*
 * Holds a controller, a media item and a timeout so that run can later send them as one
 * setMediaItem call over the session binder, with the item turned into a bundle.
 */
package unnamed;

import android.os.RemoteException;

public final class SetMediaItemTask implements RemoteSessionTask {

    public final SessionController controller;
    public final MediaItem mediaItem;
    public final long timeoutMs;

    @Override
    public final void run(SessionBinder session, int sequence) throws RemoteException {
        // The bundle is built for the controller's own interface version, and the controller's
        // callback stub and the caller's sequence number go along with it.
        session.setMediaItem(controller.callbackStub, sequence, mediaItem.toBundle(controller.getInterfaceVersion(), true), timeoutMs);
    }

    public SetMediaItemTask(SessionController controller, MediaItem mediaItem, long timeoutMs) { super();
        this.controller = controller;
        this.mediaItem = mediaItem;
        this.timeoutMs = timeoutMs;
    }
}
