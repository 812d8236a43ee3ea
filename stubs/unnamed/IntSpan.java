package unnamed;

/** Stand-in for kotlin.ranges.IntRange under the name IntSpan. */
public class IntSpan extends IntRange {
    public IntSpan(int start, int end) {
        super(start, end);
    }
}
