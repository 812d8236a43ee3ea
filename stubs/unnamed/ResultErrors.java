package unnamed;

/** Stand-in for an outlined "already sent" failure (androidx MediaBrowserServiceCompat.Result): always throws. */
public final class ResultErrors {
    private ResultErrors() {
    }

    public static void fail(String prefix, Object value) {
        throw new IllegalStateException(Logs.concat(prefix, value));
    }
}
