package unnamed;

/**
 * Stand-in for media3's MediaItem.ClippingConfiguration.Builder (R8 name qn0): left at its
 * defaults.
 */
public final class qn0 {
}
