package unnamed;

import java.util.Objects;

/** Kotlin's Intrinsics.areEqual under the names this build calls. */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return areEqual(first, second);
    }
}
