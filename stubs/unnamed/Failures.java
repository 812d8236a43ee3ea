package unnamed;

/** Stand-in for the failure of Kotlin's require() and for androidx FileProvider's outlined warning log. */
public final class Failures {
    private Failures() {
    }

    public static void fail(String message) {
        Requirements.fail(message);
    }

    public static void logWarning(String prefix, Object value) {
        LogUtil.warn("FileProvider", Logs.concat(prefix, value));
    }
}
