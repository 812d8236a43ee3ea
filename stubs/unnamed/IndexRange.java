package unnamed;

/** Stand-in for kotlin.ranges.IntRange under the name IndexRange; it is also an IntRange. */
public class IndexRange extends IntRange {
    public IndexRange(int start, int end) {
        super(start, end);
    }
}
