package unnamed;

import java.util.Collection;

/** Stand-in for kotlin.collections.CollectionsKt.contains on an Iterable under the name CollectionUtils. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean contains(Iterable<?> items, Object element) {
        return items instanceof Collection ? ((Collection<?>) items).contains(element) : IterableIndex.indexOf(items, element) >= 0;
    }
}
