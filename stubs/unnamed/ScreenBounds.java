package unnamed;

/**
 * Stand-in for what PlaybackService builds on SDK 29 (kind 2) from the screen size: the screen
 * bounds of bitmaps.
 */
public final class ScreenBounds {
    public ScreenBounds(int[] bounds, int kind) {
    }
}
