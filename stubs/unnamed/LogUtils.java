package unnamed;

/** Stand-in for media3's Log.w under the name LogUtils. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void warn(String tag, String message) {
        LogUtil.warn(tag, message);
    }
}
