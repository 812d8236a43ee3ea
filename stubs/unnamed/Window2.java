package unnamed;

/** Stand-in for media3's Timeline.Window under its R8 name Window2; see TimelineWindow. */
public final class Window2 extends TimelineWindow {
    public static final Object PLACEHOLDER_WINDOW_UID = SINGLE_WINDOW_UID;
}
