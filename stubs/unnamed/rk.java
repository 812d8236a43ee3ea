package unnamed;

import java.util.List;

/** Stand-in for kotlin.collections.CollectionsKt.listOf(vararg) under the name rk.N. */
public final class rk {
    private rk() {
    }

    @SafeVarargs
    public static <T> List<T> N(T... elements) {
        return ListFactory.listOf(elements);
    }
}
