package unnamed;

/** Stand-in for media3's MediaNotificationManager as the owner of a custom-command task (R8 name SessionOwner). */
public final class SessionOwner {
}
