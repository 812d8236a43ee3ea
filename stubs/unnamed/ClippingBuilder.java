package unnamed;

/**
 * Stand-in for media3's MediaItem.ClippingConfiguration.Builder (R8 name ClippingBuilder): left at
 * its defaults.
 */
public final class ClippingBuilder {
}
