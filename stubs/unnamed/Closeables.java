package unnamed;

/** Stand-in for kotlin.io.CloseableKt.closeFinally under the name Closeables. */
public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        CloseableOps.closeFinally(resource, cause);
    }
}
