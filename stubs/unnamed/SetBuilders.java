package unnamed;

import java.util.Set;

/** Stand-in for kotlin.collections.SetsKt.setOf(vararg) under the name SetBuilders.setOf. */
public final class SetBuilders {
    private SetBuilders() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetFactory.setOf(elements);
    }
}
