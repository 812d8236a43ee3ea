package unnamed;

/** Stand-in for an outlined "already sent" failure (androidx MediaBrowserServiceCompat.Result): always throws. */
public final class Format2 {
    private Format2() {
    }

    public static void describe(String prefix, Object value) {
        throw new IllegalStateException(Logs.concat(prefix, value));
    }
}
