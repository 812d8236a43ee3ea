package unnamed;

/** Stand-in for kotlin.ranges.RangesKt until and coerceIn. */
public final class IntRanges {
    private IntRanges() {
    }

    /** The ints from start up to, not including, end (empty when end <= start). */
    public static IndexRange until(int start, int end) {
        return new IndexRange(start, end);
    }

    public static int coerceIn(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }
}
