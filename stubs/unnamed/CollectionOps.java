package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/** Stand-in for kotlin.collections.CollectionsKt iterable helpers. Counts come first, as this build calls them. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /** The elements joined by separator, each passed through transform when there is one; mask is ignored. */
    public static String joinToString(Iterable<?> items, String separator, Callback transform, int mask) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            if (++count > 1) {
                builder.append(separator);
            }
            ElementAppender.appendElement(builder, item, transform);
        }
        return builder.toString();
    }

    /** The first count elements (all of them when there are fewer). */
    public static <T> List<T> take(int count, Iterable<T> items) {
        checkCount(count);
        // take(0) gives a new mutable list here, where Kotlin returns its shared empty list.
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            if (list.size() == count) {
                break;
            }
            list.add(item);
        }
        return list;
    }

    /** The elements after the first count. */
    public static <T> List<T> drop(int count, Iterable<T> items) {
        checkCount(count);
        ArrayList<T> list = new ArrayList<>();
        int index = 0;
        for (T item : items) {
            if (index++ >= count) {
                list.add(item);
            }
        }
        return list;
    }

    private static void checkCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
    }

    public static <T> List<T> toList(Iterable<T> items) {
        if (items instanceof Collection) {
            // Kotlin returns read-only lists for zero or one element; this stub always returns a
            // new mutable ArrayList.
            return new ArrayList<>((Collection<T>) items);
        }
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static <T> List<T> copyOf(Collection<T> items) {
        return toList(items);
    }

    public static <T> Set<T> toSet(Iterable<T> items) {
        return new LinkedHashSet<>(toList(items));
    }

    public static <T> T first(Iterable<T> items) {
        if (items instanceof List) {
            List<T> list = (List<T>) items;
            if (list.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            return list.get(0);
        }
        Iterator<T> iterator = items.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    public static <T> T firstOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** A new list of the elements in comparator order; equal elements keep their order. */
    public static <T> List<T> sortedWith(Iterable<T> items, Comparator<? super T> comparator) {
        List<T> list = toList(items);
        list.sort(comparator);
        return list;
    }
}
