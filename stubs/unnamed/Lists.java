package unnamed;

import java.util.List;

/** Stand-in for kotlin listOf(element) and collectionSizeOrDefault under the name Lists. */
public final class Lists {
    private Lists() {
    }

    public static <T> List<T> listOf(T element) {
        return Guards.singletonList(element);
    }

    public static int capacityOf(Iterable<?> items) {
        return IterableSizes.sizeOrDefault(items);
    }
}
