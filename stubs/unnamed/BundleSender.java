package unnamed;

import android.os.RemoteException;

/** Stand-in for media3's IMediaSession under the R8 name BundleSender: a call with a sequence number and two indexes. */
public interface BundleSender {
    /** e.g. removeMediaItems(caller, seq, fromIndex, toIndex). */
    void send(int sequence, int fromIndex, int toIndex) throws RemoteException;
}
