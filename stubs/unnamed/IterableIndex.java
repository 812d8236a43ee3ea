package unnamed;

import java.util.List;

/** Stand-in for kotlin.collections.CollectionsKt.indexOf(iterable, element). */
public final class IterableIndex {
    private IterableIndex() {
    }

    /** The index of the first element equal to element, or -1. */
    public static int indexOf(Iterable<?> items, Object element) {
        if (items instanceof List) {
            return ((List<?>) items).indexOf(element);
        }
        int index = 0;
        for (Object item : items) {
            if (Equality.areEqual(item, element)) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
