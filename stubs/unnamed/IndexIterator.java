package unnamed;

/** Stand-in for kotlin.ranges.IntProgressionIterator under the name IndexIterator. */
public class IndexIterator extends IntSpanIterator {
    public IndexIterator(int start, int end) {
        super(start, end);
    }
}
