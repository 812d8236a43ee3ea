package unnamed;

import android.os.RemoteException;

/** Stand-in for media3's IMediaSession: a call with a sequence number and two indexes. */
public interface BundleSender {
    /** e.g. removeMediaItems(caller, seq, fromIndex, toIndex). */
    void send(int sequence, int fromIndex, int toIndex) throws RemoteException;
}
