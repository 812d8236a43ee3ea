package unnamed;

/**
 * Stand-in for media3's DefaultMediaNotificationProvider (R8 name NotificationConfig): its small
 * icon.
 */
public final class NotificationConfig {
    public int smallIcon;

    public NotificationConfig(ExoConfig builder) {
    }
}
