package unnamed;

/**
 * Stand-in for media3's MediaItem.LiveConfiguration; nothing here is
 * live.
 */
public final class LiveConfiguration {
    public LiveConfiguration(ExtractorHolder builder) {
    }
}
