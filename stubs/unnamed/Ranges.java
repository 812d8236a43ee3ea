package unnamed;

/** Stand-in for kotlin.ranges.RangesKt until and coerceIn under the name Ranges. */
public final class Ranges {
    private Ranges() {
    }

    public static IntSpan until(int start, int end) {
        return IntRanges.until(start, end);
    }

    public static int coerceIn(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }

    public static int clamp(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }
}
