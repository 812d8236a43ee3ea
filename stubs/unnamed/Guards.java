package unnamed;

import java.util.Collections;
import java.util.List;

/** Stand-in for kotlin listOf(element) and a state check under the name Guards. */
public final class Guards {
    private Guards() {
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    public static void checkState(boolean condition) {
        Assertions.checkState(condition);
    }
}
