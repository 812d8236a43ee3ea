package unnamed;

import java.util.HashMap;

/**
 * Stand-in for kotlin.collections.builders.MapBuilder (buildMap) under the name TrackMap: a map filled with
 * put, then marked readOnly, after which changes throw. count is its size; EMPTY is the built empty map.
 */
public final class TrackMap extends HashMap<String, String> {
    public static final TrackMap EMPTY = new TrackMap(0);

    static {
        EMPTY.readOnly = true;
    }

    public int count;
    public boolean readOnly;

    public TrackMap(int initialCapacity) {
        super(initialCapacity);
    }

    public void ensureMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public String put(String key, String value) {
        ensureMutable();
        String previous = super.put(key, value);
        count = size();
        return previous;
    }
}
