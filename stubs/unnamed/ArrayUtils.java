package unnamed;

import java.util.List;

/** Stand-in for kotlin.collections listOf(vararg) and ArraysKt.asIterable under the name ArrayUtils. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return ListFactory.listOf(elements);
    }

    @SafeVarargs
    public static <T> Iterable<T> asIterable(T... elements) {
        return ListFactory.listOf(elements);
    }
}
