package unnamed;

import android.view.ViewGroup;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for androidx.core-ktx's ViewGroup children iterator (R8 name IndexedIterator): a group's
 * children in order.
 */
public final class IndexedIterator implements Iterator, ReadOnlyMarker {
    private final ViewGroup group;
    private int index;

    /** kind is R8's id of the merged class; 2 is the children iterator, the only one made here. */
    public IndexedIterator(int kind, ViewGroup group) {
        this.group = group;
    }

    @Override
    public boolean hasNext() {
        return index < group.getChildCount();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return group.getChildAt(index++);
    }

    @Override
    public void remove() {
        group.removeViewAt(--index);
    }
}
