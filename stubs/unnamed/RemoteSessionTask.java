package unnamed;

import android.os.RemoteException;

/** Stand-in for media3's MediaControllerImplBase.RemoteSessionTask: one call on the session binder. */
public interface RemoteSessionTask {
    void run(SessionBinder session, int sequence) throws RemoteException;
}
