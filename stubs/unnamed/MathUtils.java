package unnamed;

/** Stand-in for kotlin.TuplesKt.to and kotlin.ranges.RangesKt coerceIn and until under the name MathUtils. */
public final class MathUtils {
    private MathUtils() {
    }

    public static Pair pair(Object first, Object second) {
        return new Pair(first, second);
    }

    /** value limited to [min, max]; an empty range (max < min) is an error. */
    public static int clamp(int value, int min, int max) {
        checkRange(min > max, min, max);
        return value < min ? min : Math.min(value, max);
    }

    public static long clamp(long value, long min, long max) {
        checkRange(min > max, min, max);
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        checkRange(min > max, min, max);
        return value < min ? min : value > max ? max : value;
    }

    private static void checkRange(boolean empty, Object min, Object max) {
        if (empty) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
    }

    public static float coerceIn(float value, float min, float max) {
        return clamp(value, min, max);
    }

    public static IntRange until(int start, int end) {
        return IntRanges.until(start, end);
    }
}
