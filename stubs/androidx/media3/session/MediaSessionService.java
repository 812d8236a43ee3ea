package androidx.media3.session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashSet;

import unnamed.ControllerInfo;
import unnamed.MediaItem;
import unnamed.NotificationProvider;
import unnamed.PlayerState;
import unnamed.SessionHost;

/**
 * Stand-in for media3's MediaSessionService: only the members this app calls. Its session is
 * handed to controllers in-process (see SessionHost), so binding only keeps the service alive;
 * the session keeps its media notification up to date.
 */
public abstract class MediaSessionService extends Service {
    /** The main-thread handler. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Set through ConfigTask: the provider of the media notification. */
    public NotificationProvider notificationProvider;

    /** The sessions added with media3's addSession, which this app never calls. */
    private final HashSet<ControllerInfo> sessions = new HashSet<>();

    public abstract SessionHost onGetSession(ControllerInfo controllerInfo);

    /** Called when the service may not start in the foreground; does nothing unless overridden. */
    public void onForegroundServiceStartNotAllowedException() {
    }

    public boolean isSessionAdded(ControllerInfo session) {
        return sessions.contains(session);
    }

    public void removeSession(ControllerInfo session) {
        sessions.remove(session);
    }

    /** The session already updates the notification on every player change. */
    public void onUpdateNotificationInternal(ControllerInfo session, boolean startInForegroundWhenPaused) {
    }

    /**
     * media3's notification update, plainly: while an item is loaded the service shows a media
     * notification (id 1001) with the provider's small icon, the item's title and its artwork as the
     * large picture, in the foreground while playing; without an item it is removed.
     */
    public void updateNotification(PlayerState player) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        MediaItem item = player.getCurrentMediaItem();
        if (item == null || notificationProvider == null) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            manager.cancel(1001);
            return;
        }
        manager.createNotificationChannel(new NotificationChannel("default_channel_id", "Now playing", NotificationManager.IMPORTANCE_LOW));
        CharSequence title = item.mediaMetadata.title;
        byte[] artwork = item.mediaMetadata.artworkData;
        Notification notification = new Notification.Builder(this, "default_channel_id")
                .setSmallIcon(notificationProvider.smallIcon)
                .setLargeIcon(artwork == null ? null : BitmapFactory.decodeByteArray(artwork, 0, artwork.length))
                .setContentTitle(title != null ? title : "")
                .setOngoing(player.isPlaying())
                .build();
        if (player.isPlaying()) {
            startForeground(1001, notification);
        } else {
            stopForeground(STOP_FOREGROUND_DETACH);
            manager.notify(1001, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
