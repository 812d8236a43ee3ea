package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Stand-in for kotlin.collections.builders.ListBuilder (buildList): a list filled with add, then marked
 * readOnly, after which changes throw. count is its size; EMPTY is the built empty list.
 */
public class TrackList extends AbstractList<Object> implements RandomAccess {
    public static final TrackList EMPTY = new TrackList(0);
    /** The player of media3's PlayerWrapper, a second role R8 merged into this name. */
    public PlayerCore player;

    static {
        EMPTY.readOnly = true;
    }

    private final ArrayList<Object> items;
    public int count;
    public boolean readOnly;

    public TrackList(int initialCapacity) {
        this.items = new ArrayList<>(initialCapacity);
    }

    public void ensureMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        items.add(index, element);
        count++;
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        return items.set(index, element);
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        Object removed = items.remove(index);
        count--;
        modCount++;
        return removed;
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return new TrackListIterator(this, index);
    }

    /** The player-wrapper role: removes the items from index from up to to. */
    public void applyRange(int from, int to) {
        player.removeItems(from, to);
    }
}
