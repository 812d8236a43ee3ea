package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * Stand-in for Guava's AbstractMapBasedMultimap.SortedKeySet (R8 name SortedKeySetView): the sorted
 * key set of a multimap.
 */
public abstract class SortedKeySetView extends KeySetView implements SortedSet {
    /** owner is the multimap the map belongs to. */
    public SortedKeySetView(MapBackedMultimap owner, SortedMap map) {
        super(map);
    }

    public SortedMap navigableMap() {
        return (SortedMap) map;
    }

    @Override
    public Comparator comparator() {
        return navigableMap().comparator();
    }

    @Override
    public Object first() {
        return navigableMap().firstKey();
    }

    @Override
    public Object last() {
        return navigableMap().lastKey();
    }
}
