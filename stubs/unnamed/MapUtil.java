package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for kotlin.collections.MapsKt mapOf(vararg pairs), plus and toMap: insertion-ordered maps. */
public final class MapUtil {
    private MapUtil() {
    }

    public static Map of(Pair... pairs) {
        Map map = new LinkedHashMap(MapSizing.capacity(pairs.length));
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /** The entries of both maps; where a key is in both, second's value wins. */
    public static Map merge(Map first, Map second) {
        Map map = copyOf(first);
        map.putAll(second);
        return map;
    }

    public static Map copyOf(Map map) {
        return new LinkedHashMap(map);
    }
}
