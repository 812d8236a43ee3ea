package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for kotlin.ranges.IntProgressionIterator: the ints from start up to, not including, end.
 * The build reads hasMore as a field and casts one range iterator to IntProgressionIterator,
 * IndexIterator and IndexRangeIterator, so each of those names extends the one before.
 */
public class IntProgressionIterator implements Iterator<Integer> {
    private final int end;
    private int next;
    public boolean hasMore;

    public IntProgressionIterator(int start, int end) {
        this.next = start;
        this.end = end;
        this.hasMore = start < end;
    }

    public int nextInt() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        int value = next++;
        hasMore = next < end;
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
