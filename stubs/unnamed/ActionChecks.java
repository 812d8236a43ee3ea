package unnamed;

/** Stand-in for the media3 session check (R8 name ActionChecks) of custom actions a controller may always send. */
public final class ActionChecks {
    private ActionChecks() {
    }

    /** Only the notification's dismiss event, which SessionCallbackAdapter answers, needs no grant. */
    public static boolean isAlwaysAllowed(String action) {
        return "androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY".equals(action);
    }
}
