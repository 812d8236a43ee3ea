package unnamed;

import java.util.List;
import java.util.Set;

/** Stand-in for kotlin CollectionsKt take, toList and toSet under the name CollectionUtil. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static <T> List<T> take(int count, Iterable<T> items) {
        return CollectionOps.take(count, items);
    }

    public static <T> List<T> toList(Iterable<T> items) {
        return CollectionOps.toList(items);
    }

    public static <T> Set<T> toSet(Iterable<T> items) {
        return CollectionOps.toSet(items);
    }
}
