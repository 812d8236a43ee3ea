package unnamed;

/** Stand-in for kotlin.ranges.RangesKt.coerceIn under the names Bounds.clampLong and clampFloat. */
public final class Bounds {
    private Bounds() {
    }

    public static long clampLong(long value, long min, long max) {
        return MathUtils.clamp(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return MathUtils.clamp(value, min, max);
    }
}
