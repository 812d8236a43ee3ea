/*
 * A NavigableSet view over the keys of a NavigableMap that belongs to an owning multimap.
 * Navigation queries go to the map's matching key methods. Each range or descending view wraps the
 * matching map view in a new instance with the same owner. pollFirst and pollLast remove through
 * this view's own iterators instead of calling the map directly, and the SortedSet overloads defer
 * to the navigable forms with fixed bounds.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

public final class MapKeyNavigableSet extends SortedKeySetView implements NavigableSet {
    public final MapBackedMultimap owner;

    public MapKeyNavigableSet(MapBackedMultimap owner, NavigableMap map) {
        super(owner, map);
        this.owner = owner;
    }

    @Override
    public final NavigableMap navigableMap() {
        // The cast depends on the map passed to the constructor being stored as map, and the
        // constructor only accepts a NavigableMap.
        return (NavigableMap) this.map;
    }

    @Override
    public final Object ceiling(Object element) {
        return navigableMap().ceilingKey(element);
    }

    @Override
    public final Iterator descendingIterator() {
        // A fresh descending view is built on every call, and its iterator walks the keys from
        // largest to smallest.
        return ((KeySetView) descendingSet()).iterator();
    }

    @Override
    public final NavigableSet descendingSet() {
        // descendingMap is a live reverse view of the same map, so the new set reads and writes
        // the same entries.
        return new MapKeyNavigableSet(this.owner, navigableMap().descendingMap());
    }

    @Override
    public final Object floor(Object element) {
        return navigableMap().floorKey(element);
    }

    @Override
    public final NavigableSet headSet(Object toElement, boolean inclusive) {
        return new MapKeyNavigableSet(this.owner, navigableMap().headMap(toElement, inclusive));
    }

    @Override
    public final Object higher(Object element) {
        return navigableMap().higherKey(element);
    }

    @Override
    public final Object lower(Object element) {
        return navigableMap().lowerKey(element);
    }

    @Override
    public final Object pollFirst() {
        // On an empty view this returns null instead of throwing, as NavigableSet requires. A
        // found key is removed through the iterator that produced it.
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
        // The first element of the descending iterator is the largest key, so this removes the
        // last key.
        Iterator it = descendingIterator();
        if (it.hasNext()) {
            Object next = it.next();
            it.remove();
            return next;
        }
        return null;
    }

    @Override
    public final NavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
        return new MapKeyNavigableSet(this.owner, navigableMap().subMap(fromElement, fromInclusive, toElement, toInclusive));
    }

    @Override
    public final NavigableSet tailSet(Object fromElement, boolean inclusive) {
        return new MapKeyNavigableSet(this.owner, navigableMap().tailMap(fromElement, inclusive));
    }

    @Override
    public final SortedSet headSet(Object toElement) {
        return headSet(toElement, false);
    }

    @Override
    public final SortedSet subSet(Object fromElement, Object toElement) {
        // The SortedSet overloads use half-open bounds: headSet excludes its bound, subSet
        // includes its start and excludes its end, and tailSet includes its start.
        return subSet(fromElement, true, toElement, false);
    }

    @Override
    public final SortedSet tailSet(Object fromElement) {
        return tailSet(fromElement, true);
    }
}
