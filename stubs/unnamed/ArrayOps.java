package unnamed;

import java.util.List;

/** Stand-in for kotlin.collections.CollectionsKt.listOf(vararg) under the name ArrayOps.listOf. */
public final class ArrayOps {
    private ArrayOps() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return ListFactory.listOf(elements);
    }
}
