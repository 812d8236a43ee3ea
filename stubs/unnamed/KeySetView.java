package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/** Stand-in for Guava's Maps.KeySet (R8 name KeySetView): the live key set of a map. */
public class KeySetView extends AbstractSet {
    public final Map map;

    public KeySetView(Map map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new KeySetIterator(map.keySet().iterator());
    }

    @Override
    public int size() {
        return map.size();
    }
}
