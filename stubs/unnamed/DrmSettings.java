package unnamed;

/**
 * Stand-in for media3's MediaItem.DrmConfiguration (R8 name DrmSettings), from either builder name;
 * the player plays nothing protected.
 */
public final class DrmSettings {
    public DrmSettings(Object builder) {
    }
}
