package unnamed;

import android.os.RemoteException;

/** Stand-in for media3's MediaControllerImplBase.RemoteSessionTask; see RemoteSessionTask. */
public interface OpSender {
    void sendTo(BundleSender session, int sequence) throws RemoteException;
}
