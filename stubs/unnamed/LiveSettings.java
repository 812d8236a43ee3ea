package unnamed;

/**
 * Stand-in for media3's MediaItem.LiveConfiguration (R8 name LiveSettings); nothing here is live.
 */
public final class LiveSettings {
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
