package unnamed;

/**
 * Stand-in for media3's MediaItem.LiveConfiguration.Builder (R8 name ExtractorHolder): left at its
 * defaults.
 */
public final class ExtractorHolder {
}
