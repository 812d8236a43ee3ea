package unnamed;

import java.util.Set;

/** Stand-in for kotlin.collections.SetsKt.setOf(vararg) under the name SetUtils.of. */
public final class SetUtils {
    private SetUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> of(T... elements) {
        return SetFactory.setOf(elements);
    }
}
