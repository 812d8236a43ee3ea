package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for kotlin.collections.CollectionsKt listOf(vararg) and arrayListOf(vararg). */
public final class ListFactory {
    private ListFactory() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        // Unlike Kotlin's listOf, which returns its shared EmptyList for no arguments, this
        // returns a new fixed-size empty list.
        return Arrays.asList(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
