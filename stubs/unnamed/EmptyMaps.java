package unnamed;

import java.util.Map;

/** Stand-in for kotlin.collections.EmptyMap under the name EmptyMaps. */
public final class EmptyMaps {
    public static final Map INSTANCE = EmptyMapHolder.INSTANCE;

    private EmptyMaps() {
    }
}
