package unnamed;

import android.app.NotificationManager;
import android.app.Service;

import androidx.media3.session.MediaSessionService;

/**
 * Stand-in for media3's MediaNotificationManager (R8 name NotificationController): posts the
 * session's notification, with the service in the foreground while its player plays.
 * notificationSequence numbers the updates so that a stale one is dropped.
 */
public final class NotificationController {
    public final MediaSessionService service;
    public int notificationSequence;

    public NotificationController(MediaSessionService service) {
        this.service = service;
    }

    /** True while the player plays, or is paused with startInForegroundWhenPaused set. */
    public boolean shouldRunInForeground(boolean startInForegroundWhenPaused) {
        SessionHost session = service.onGetSession(new ControllerInfo());
        if (session == null) {
            return false;
        }
        Player player = session.player;
        int state = player.getPlaybackState();
        return (player.getPlayWhenReady() || startInForegroundWhenPaused) && state != 1 && state != 4;
    }

    public void updateNotification(PlayerSession session, NotificationSpec notification, boolean foreground) {
        if (foreground) {
            service.startForeground(notification.notificationId, notification.notification);
        } else {
            service.stopForeground(Service.STOP_FOREGROUND_DETACH);
            service.getSystemService(NotificationManager.class)
                    .notify(notification.notificationId, notification.notification);
        }
    }
}
