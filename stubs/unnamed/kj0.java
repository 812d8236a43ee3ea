package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for kotlin.collections.MapsKt (R8 name kj0): mapOf(vararg Pair) as F. */
public final class kj0 {
    private kj0() {
    }

    public static Map F(mz0[] pairs) {
        Map map = new LinkedHashMap(MapSizing.capacity(pairs.length));
        for (mz0 pair : pairs) {
            map.put(pair.i, pair.j);
        }
        return map;
    }
}
