package unnamed;

/**
 * Stand-in for media3's BitmapLoader as MediaSession.Builder holds it. The
 * session draws no artwork, so nothing is asked of it.
 */
public interface BitmapLoader {
}
