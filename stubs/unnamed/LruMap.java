package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's access-ordered LinkedHashMap cache that drops its eldest entry beyond capacity
 * (the initial capacity). The trailing int is the R8 merged-class id.
 */
public final class LruMap extends LinkedHashMap<Object, Object> {
    private final int maxSize;

    public LruMap(int capacity, float loadFactor, boolean accessOrder, int classId) {
        super(capacity, loadFactor, accessOrder);
        this.maxSize = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }
}
