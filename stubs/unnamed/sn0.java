package unnamed;

/**
 * Stand-in for media3's MediaItem.ClippingProperties (R8 name sn0); the player keeps no clipping.
 */
public final class sn0 {
    public sn0(qn0 builder) {
    }
}
