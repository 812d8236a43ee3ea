package unnamed;

/**
 * Stand-in for media3's MediaItem.DrmConfiguration (R8 name un0); the player plays nothing
 * protected.
 */
public final class un0 {
    public un0(tn0 builder) {
    }
}
