package unnamed;

/**
 * Stand-in for media3's BitmapLoader as MediaSession.Builder holds it (R8 name DataSource). The
 * session draws no artwork, so nothing is asked of it.
 */
public interface DataSource {
}
