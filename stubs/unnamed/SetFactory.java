package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for kotlin.collections.SetsKt setOf and minus: insertion-ordered sets that allow repeats. */
public final class SetFactory {
    private SetFactory() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    public static <T> Set<T> singletonSet(T element) {
        return Collections.singleton(element);
    }

    /** A new set of the elements of set that are not in elements. */
    public static <T> Set<T> minus(Iterable<T> set, Iterable<?> elements) {
        Set<T> result = CollectionOps.toSet(set);
        for (Object element : elements) {
            result.remove(element);
        }
        return result;
    }
}
