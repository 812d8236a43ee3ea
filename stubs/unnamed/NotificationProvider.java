package unnamed;

/**
 * Stand-in for media3's DefaultMediaNotificationProvider: its small
 * icon.
 */
public final class NotificationProvider {
    public int smallIcon;

    public NotificationProvider(NotificationProviderBuilder builder) {
    }
}
