package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Stand-in for kotlin.collections.CollectionsKt helpers under the name CollectionUtils. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean contains(Iterable<?> items, Object element) {
        return items instanceof Collection ? ((Collection<?>) items).contains(element) : IterableIndex.indexOf(items, element) >= 0;
    }

    public static <T> List<T> drop(int count, Iterable<T> items) {
        return CollectionOps.drop(count, items);
    }

    public static <T> T firstOrNull(List<T> list) {
        return CollectionOps.firstOrNull(list);
    }

    public static String joinToString(Iterable<?> items, String separator, Callback transform, int mask) {
        return CollectionOps.joinToString(items, separator, transform, mask);
    }

    public static int sizeOf(Iterable<?> items) {
        return IterableSizes.sizeOrDefault(items);
    }

    public static int sizeOrDefault(Iterable<?> items) {
        return IterableSizes.sizeOrDefault(items);
    }

    public static <T> List<T> toList(Iterable<T> items) {
        return CollectionOps.toList(items);
    }

    public static <T> Set<T> toSet(Iterable<T> items) {
        return CollectionOps.toSet(items);
    }
}
