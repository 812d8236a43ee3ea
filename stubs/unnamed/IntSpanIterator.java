package unnamed;

/** Stand-in for kotlin.ranges.IntProgressionIterator under the name IntSpanIterator. */
public class IntSpanIterator extends IntProgressionIterator {
    public IntSpanIterator(int start, int end) {
        super(start, end);
    }
}
