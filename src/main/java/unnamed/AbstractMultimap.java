/*
 * Builds each view of a key-to-collection mapping once, through an abstract factory, and then
 * caches it. asMap is the view that equals, hashCode, toString, containsValue and remove(key,
 * value) all read, so two instances compare and hash by their map contents alone. A subclass
 * supplies the map, key set and values factories, plus clear, size, entryIterator and
 * getCollection.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap {
    public transient Collection entryCollection;
    public transient Set keySetCache;
    public transient Map map;
    public transient Collection valueCollection;

    public AbstractMultimap() {
    }

    public abstract void clear();

    public abstract Iterator entryIterator();

    /**
     * The first call builds the set through createKeySet and stores it. Later calls return that
     * same instance for as long as keySetCache stays set.
     */
    public Set keySet() {
        Set keySet = this.keySetCache;
        if (keySet == null) {
            keySet = createKeySet();
            this.keySetCache = keySet;
        }
        return keySet;
    }

    /**
     * Cached in the same way as keySet; every comparison, hashing, string and removal method below
     * reads this view.
     */
    public Map asMap() {
        Map map = this.map;
        if (map != null) {
            return map;
        }
        Map created = createMap();
        this.map = created;
        return created;
    }

    /**
     * Scans the value collection of each key in turn and stops at the first hit, so the cost grows
     * with the total number of values; an empty map gives false.
     */
    public boolean containsValue(Object value) {
        Iterator it = asMap().values().iterator();
        while (it.hasNext()) {
            if (((Collection) it.next()).contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal when the other object is any AbstractMultimap subclass whose asMap view is equal,
        // whatever its concrete type.
        return (obj instanceof AbstractMultimap) && asMap().equals(((AbstractMultimap) obj).asMap());
    }

    @Override
    public final int hashCode() {
        return asMap().hashCode();
    }

    public abstract int size();

    public boolean remove(Object key, Object value) {
        // An absent key gives false without creating a collection; otherwise at most one matching
        // value leaves that key's collection.
        Collection collection = (Collection) asMap().get(key);
        return collection != null && collection.remove(value);
    }

    @Override
    public final String toString() {
        return asMap().toString();
    }

    public abstract Collection createValues();

    public Collection values() {
        // The values view is cached in entryCollection and built through createValues.
        Collection collection = this.entryCollection;
        if (collection == null) {
            collection = createValues();
            this.entryCollection = collection;
        }
        return collection;
    }

    public abstract Set createKeySet();

    public abstract Map createMap();

    public abstract Collection getCollection(Object key);

    public AbstractMultimap(int i) {
    }
}
