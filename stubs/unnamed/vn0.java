package unnamed;

/**
 * Stand-in for media3's MediaItem.LiveConfiguration.Builder (R8 name vn0): left at its defaults.
 */
public final class vn0 {
}
