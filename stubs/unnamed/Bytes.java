package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Stand-in for media3's Util (R8 name Bytes): only the members this app calls. */
public final class Bytes {
    /** Util.DEVICE_DEBUG_INFO. */
    public static final String deviceInfo =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private Bytes() {
    }

    /** getCurrentOrMainLooper. */
    public static Looper looper() {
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
}
