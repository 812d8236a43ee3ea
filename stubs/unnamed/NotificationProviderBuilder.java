package unnamed;

import android.content.Context;

/**
 * Stand-in for media3's DefaultMediaNotificationProvider.Builder, with the notification id
 * provider it is given.
 */
public final class NotificationProviderBuilder {
    public Object notificationIdProvider;
    public boolean built;

    public NotificationProviderBuilder(Context context) {
    }
}
