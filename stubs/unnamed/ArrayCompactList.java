package unnamed;

import java.util.Collections;
import java.util.List;

/** Stand-in for Guava's RegularImmutableList: only the shared empty list. */
public final class ArrayCompactList {
    public static final List EMPTY = Collections.emptyList();

    private ArrayCompactList() {
    }
}
