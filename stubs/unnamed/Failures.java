package unnamed;

/** Stand-in for androidx FileProvider's outlined warning log. */
public final class Failures {
    private Failures() {
    }

    public static void logWarning(String prefix, Object value) {
        LogUtil.warn("FileProvider", Logs.concat(prefix, value));
    }
}
