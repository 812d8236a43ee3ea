package unnamed;

/**
 * Stand-in for the R8 name BrandSet as PlaybackService builds it on SDK 29 (kind 2): the screen
 * bounds of bitmaps.
 */
public final class BrandSet {
    public BrandSet(int[] bounds, int kind) {
    }
}
