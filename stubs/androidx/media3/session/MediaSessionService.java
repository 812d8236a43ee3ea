package androidx.media3.session;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashSet;

import unnamed.ControllerInfo;
import unnamed.NotificationConfig;
import unnamed.SessionHost;

/**
 * Stand-in for media3's MediaSessionService: only the members this app calls. Its session is
 * handed to controllers in-process (see SessionHost), so binding only keeps the service alive.
 */
public abstract class MediaSessionService extends Service {
    /** The main-thread handler (R8 name k; also read as mainHandler). */
    public final Handler k = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = k;
    /** Set through ConfigTask: the provider of the media notification. */
    public NotificationConfig notificationProvider;

    /** The sessions added with media3's addSession, which this app never calls. */
    private final HashSet<ControllerInfo> sessions = new HashSet<>();

    public abstract SessionHost onGetSession(ControllerInfo controllerInfo);

    /** Called when the service may not start in the foreground; does nothing unless overridden. */
    public void onForegroundServiceStartNotAllowedException() {
    }

    /** isSessionAdded (R8 name g). */
    public boolean g(ControllerInfo session) {
        return sessions.contains(session);
    }

    /** removeSession (R8 name m). */
    public void m(ControllerInfo session) {
        sessions.remove(session);
    }

    /**
     * onUpdateNotificationInternal(session, startInForegroundWhenPaused) (R8 name l). This
     * stand-in posts no media notification of its own, so there is none to update.
     */
    public void l(ControllerInfo session, boolean startInForegroundWhenPaused) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
