package unnamed;

import java.util.Set;

/** Stand-in for kotlin.collections.SetsKt.setOf(vararg) under the name ub1.s. */
public final class ub1 {
    private ub1() {
    }

    @SafeVarargs
    public static <T> Set<T> s(T... elements) {
        return SetFactory.setOf(elements);
    }
}
