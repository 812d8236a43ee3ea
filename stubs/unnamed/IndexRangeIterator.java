package unnamed;

/** Stand-in for kotlin.ranges.IntProgressionIterator under the name IndexRangeIterator, read through the field hasNext. */
public class IndexRangeIterator extends IndexIterator {
    public boolean hasNext;

    public IndexRangeIterator(int start, int end) {
        super(start, end);
        this.hasNext = hasMore;
    }

    @Override
    public int nextInt() {
        int value = super.nextInt();
        hasNext = hasMore;
        return value;
    }
}
