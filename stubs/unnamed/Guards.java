package unnamed;

import java.util.Collections;
import java.util.List;

/** Stand-in for kotlin listOf(element) under the name Guards. */
public final class Guards {
    private Guards() {
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }
}
