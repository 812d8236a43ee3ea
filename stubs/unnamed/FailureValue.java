package unnamed;

/**
 * Stand-in for androidx.concurrent's AbstractResolvableFuture.Failure (R8 name FailureValue): the
 * failure a future holds.
 */
public final class FailureValue {
    /** Stored when making the failure itself fails. */
    public static final FailureValue FALLBACK_INSTANCE =
            new FailureValue(new Throwable("Failure occurred while trying to finish a future."));
    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
