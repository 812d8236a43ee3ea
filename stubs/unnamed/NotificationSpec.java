package unnamed;

import android.app.Notification;

/** Stand-in for media3's MediaNotification (R8 name NotificationSpec): a notification and its id. */
public final class NotificationSpec {
    public final int notificationId;
    public final Notification notification;

    public NotificationSpec(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
    }
}
