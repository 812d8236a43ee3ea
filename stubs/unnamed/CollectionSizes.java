package unnamed;

/** Stand-in for kotlin collectionSizeOrDefault under the names CollectionSizes.sizeOrDefault and sizeOf. */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int sizeOrDefault(Iterable<?> items) {
        return IterableSizes.sizeOrDefault(items);
    }

    public static int sizeOf(Iterable<?> items) {
        return IterableSizes.sizeOrDefault(items);
    }
}
