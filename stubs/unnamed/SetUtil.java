package unnamed;

import java.util.Set;

/** Stand-in for kotlin.collections.SetsKt.setOf(vararg) under the name SetUtil.of. */
public final class SetUtil {
    private SetUtil() {
    }

    @SafeVarargs
    public static <T> Set<T> of(T... elements) {
        return SetFactory.setOf(elements);
    }
}
