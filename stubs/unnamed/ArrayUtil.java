package unnamed;

import java.util.Arrays;

/** Stand-in for media3 Util.constrainValue and binarySearchFloor under the name ArrayUtil. */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** value limited to [min, max]; unlike coerceIn, min wins when the range is empty. */
    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Index of the first of the largest elements not above value in the sorted array, or -1 when
     * every element is above it (0 instead when stayInBounds).
     */
    public static int binarySearchFloor(long[] array, long value, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
