package unnamed;

import java.util.List;

/** Stand-in for kotlin CollectionsKt take and toList under the name CollectionHelpers. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static <T> List<T> take(int count, Iterable<T> items) {
        return CollectionOps.take(count, items);
    }

    public static <T> List<T> toList(Iterable<T> items) {
        return CollectionOps.toList(items);
    }
}
