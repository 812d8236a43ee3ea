package unnamed;

/** Stand-in for kotlin.ranges.IntProgressionIterator under the name IndexIterator. */
public class IndexIterator extends IntProgressionIterator {
    public IndexIterator(int start, int end) {
        super(start, end);
    }
}
