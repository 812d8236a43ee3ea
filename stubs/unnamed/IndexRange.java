package unnamed;

/** Stand-in for kotlin.ranges.IntRange under the name IndexRange; it is also an IntSpan and an IntRange. */
public class IndexRange extends IntSpan {
    public IndexRange(int start, int end) {
        super(start, end);
    }
}
