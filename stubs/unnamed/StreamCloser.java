package unnamed;

/** Stand-in for kotlin.io.CloseableKt.closeFinally under the name StreamCloser. */
public final class StreamCloser {
    private StreamCloser() {
    }

    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        CloseableOps.closeFinally(resource, cause);
    }
}
