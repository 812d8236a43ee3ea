package unnamed;

/** Stand-in for kotlin.ranges.RangesKt.until under the name RangeUtils. */
public final class RangeUtils {
    private RangeUtils() {
    }

    public static IndexRange until(int start, int end) {
        return IntRanges.until(start, end);
    }
}
