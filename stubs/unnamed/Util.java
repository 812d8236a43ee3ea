package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

/** Stand-in for media3's Util: only the members this app calls. */
public final class Util {
    /** Util.DEVICE_DEBUG_INFO. */
    public static final String DEVICE_DEBUG_INFO =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private Util() {
    }

    public static Looper getCurrentOrMainLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    public static boolean postOrRun(Handler handler, Runnable runnable) {
        return HandlerHelpers.postOrRun(handler, runnable);
    }

    /** value * multiplier / divisor, rounded as mode says, without overflowing on the way. */
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode mode) {
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier))
                .divide(BigDecimal.valueOf(divisor), 0, mode).longValue();
    }

    /** value limited to [min, max]; unlike coerceIn, min wins when the range is empty. */
    public static long constrainValue(long value, long min, long max) {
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

    /** The linear PCM encodings: 8, 16, 24 and 32-bit integers in both byte orders, float and double. */
    public static boolean isEncodingLinearPcm(int encoding) {
        switch (encoding) {
            case 2:
            case 3:
            case 4:
            case 21:
            case 22:
            case 268435456:
            case 1342177280:
            case 1610612736:
            case 1879048192:
            case 1895825408:
            case 1912602624:
                return true;
            default:
                return false;
        }
    }

    public static float constrainValue(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The four characters of a big-endian code, e.g. 0x69736F6D gives "isom". */
    public static String fourCcToString(int code) {
        return new String(new char[] {(char) (code >>> 24 & 0xFF), (char) (code >>> 16 & 0xFF),
                (char) (code >>> 8 & 0xFF), (char) (code & 0xFF)});
    }
}
