package unnamed;

/**
 * Stand-in for media3's MediaItem.ClippingProperties, built from the
 * SeekState builder; the player keeps no clipping.
 */
public final class ClippingProperties {
    public ClippingProperties(SeekState builder) {
    }
}
