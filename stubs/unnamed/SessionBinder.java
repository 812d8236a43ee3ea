package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

/** Stand-in for media3's IMediaSession (R8 name SessionBinder): the session's binder interface, the call this app's code makes. */
public interface SessionBinder {
    /** setMediaItemWithStartPosition(caller, seq, mediaItemBundle, startPositionMs). */
    void setMediaItem(Binder caller, int sequence, Bundle mediaItem, long startPositionMs) throws RemoteException;
}
