package unnamed;

/** Stand-in for kotlin.io.CloseableKt.closeFinally: closes a resource at the end of a use block. */
public final class CloseableOps {
    private CloseableOps() {
    }

    /**
     * Closes resource (if any). When the block failed with cause, a failure to close is added to cause
     * as suppressed; otherwise it is thrown as is, without a throws clause.
     */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeFailure) {
            if (cause == null) {
                throw Errors.sneakyThrow(closeFailure);
            }
            cause.addSuppressed(closeFailure);
        }
    }
}
