package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * NavigableSet over the keys of a NavigableMap. Range and descending views wrap the matching map
 * view with the same owner, so changes reach the backing map.
 */
public final class MapKeyNavigableSet extends SortedKeySetView implements NavigableSet {
    public final MapBackedMultimap owner;

    public MapKeyNavigableSet(MapBackedMultimap owner, NavigableMap map) {
        super(owner, map);
        this.owner = owner;
    }

    @Override
    public final NavigableMap navigableMap() {
        return (NavigableMap) this.map;
    }

    @Override
    public final Object ceiling(Object obj) {
        return navigableMap().ceilingKey(obj);
    }

    @Override
    public final Iterator descendingIterator() {
        // Relies on descendingSet returning a KeySetView subtype.
        return ((KeySetView) descendingSet()).iterator();
    }

    @Override
    public final NavigableSet descendingSet() {
        return new MapKeyNavigableSet(this.owner, navigableMap().descendingMap());
    }

    @Override
    public final Object floor(Object obj) {
        return navigableMap().floorKey(obj);
    }

    @Override
    public final NavigableSet headSet(Object obj, boolean z) {
        return new MapKeyNavigableSet(this.owner, navigableMap().headMap(obj, z));
    }

    @Override
    public final Object higher(Object obj) {
        return navigableMap().higherKey(obj);
    }

    @Override
    public final Object lower(Object obj) {
        return navigableMap().lowerKey(obj);
    }

    @Override
    public final Object pollFirst() {
        KeySetIterator it = (KeySetIterator) iterator();
        if (it.hasNext()) {
            Object next = it.next();
            it.remove();
            return next;
        }
        return null;
    }

    @Override
    public final Object pollLast() {
        Iterator descendingIterator = descendingIterator();
        if (descendingIterator.hasNext()) {
            Object next = descendingIterator.next();
            descendingIterator.remove();
            return next;
        }
        return null;
    }

    @Override
    public final NavigableSet subSet(Object obj, boolean z, Object obj2, boolean z2) {
        return new MapKeyNavigableSet(this.owner, navigableMap().subMap(obj, z, obj2, z2));
    }

    @Override
    public final NavigableSet tailSet(Object obj, boolean z) {
        return new MapKeyNavigableSet(this.owner, navigableMap().tailMap(obj, z));
    }

    /**
     * The lower bound is inclusive and the upper exclusive, following the SortedSet contract.
     */
    @Override
    public final SortedSet headSet(Object obj) {
        return headSet(obj, false);
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        return subSet(obj, true, obj2, false);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        return tailSet(obj, true);
    }
}
