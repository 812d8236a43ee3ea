package unnamed;

/**
 * Stand-in for media3's MediaItem.LiveConfiguration.Builder (R8 name LiveSettingsBuilder): left at
 * its defaults.
 */
public final class LiveSettingsBuilder {
}
