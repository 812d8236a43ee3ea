package unnamed;

/** Stand-in for kotlin CollectionsKt.joinToString under the name CollectionStrings. */
public final class CollectionStrings {
    private CollectionStrings() {
    }

    public static String joinToString(Iterable<?> items, String separator, Callback transform, int mask) {
        return CollectionOps.joinToString(items, separator, transform, mask);
    }
}
