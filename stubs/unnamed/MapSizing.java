package unnamed;

/** Stand-in for kotlin.collections.MapsKt.mapCapacity: a hash capacity that holds expectedSize entries. */
public final class MapSizing {
    private MapSizing() {
    }

    public static int capacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }
}
