package unnamed;

import java.util.Collections;
import java.util.List;

/** Stand-in for kotlin.collections.EmptyList: the read-only empty list. */
public final class EmptyArgs {
    public static final List NONE = Collections.emptyList();

    private EmptyArgs() {
    }
}
