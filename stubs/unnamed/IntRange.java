package unnamed;

import java.util.Iterator;

/**
 * Stand-in for kotlin.ranges.IntRange as built by until: the ints from start up to, not including, end.
 * IndexRange is its other name.
 */
public class IntRange implements Iterable<Integer> {
    private final int start;
    private final int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The iterator answers to every iterator name the build casts it to (see IntProgressionIterator). */
    @Override
    public Iterator<Integer> iterator() {
        return new IndexRangeIterator(start, end);
    }
}
