package unnamed;

/**
 * Stand-in for media3's MediaItem.ClippingProperties (R8 name ClippingSettings); the player keeps
 * no clipping.
 */
public final class ClippingSettings {
    public ClippingSettings(ClippingBuilder builder) {
    }
}
