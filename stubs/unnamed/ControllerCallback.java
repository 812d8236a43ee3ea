package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the R8 name ControllerCallback: media3's IMediaSession as the controller sends a
 * result on it (sendResult), and the session's SequencedFutureManager as a result reaches it
 * (onResult).
 */
public interface ControllerCallback {
    /** onControllerResult(caller, sequenceNumber, sessionResult). */
    void sendResult(Binder caller, int sequence, Bundle result) throws RemoteException;

    /** setFutureResult(sequenceNumber, result). */
    void onResult(int sequence, ResultHolder result);
}
