package androidx.media3.session;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.ControllerInfo;
import unnamed.NotificationConfig;
import unnamed.SessionHost;

/**
 * Stand-in for media3's MediaSessionService: only the members this app calls. Its session is
 * handed to controllers in-process (see SessionHost), so binding only keeps the service alive.
 */
public abstract class MediaSessionService extends Service {
    /** The main-thread handler (R8 name k). */
    public final Handler k = new Handler(Looper.getMainLooper());
    /** Set through ConfigTask: the provider of the media notification. */
    public NotificationConfig notificationProvider;

    public abstract SessionHost onGetSession(ControllerInfo controllerInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
