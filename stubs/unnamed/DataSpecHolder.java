package unnamed;

/**
 * Stand-in for media3's MediaItem.ClippingProperties (R8 name DataSpecHolder), built from the
 * SeekState builder; the player keeps no clipping.
 */
public final class DataSpecHolder {
    public DataSpecHolder(SeekState builder) {
    }
}
