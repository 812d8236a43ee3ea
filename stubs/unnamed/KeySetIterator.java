package unnamed;

import java.util.Iterator;

/**
 * Stand-in for the iterator of Guava's multimap key set (R8 name KeySetIterator): remove takes the
 * key out of the map.
 */
public final class KeySetIterator implements Iterator {
    private final Iterator keys;

    public KeySetIterator(Iterator keys) {
        this.keys = keys;
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public Object next() {
        return keys.next();
    }

    @Override
    public void remove() {
        keys.remove();
    }
}
