package unnamed;

/** Stand-in for kotlin.Result.Failure: the failed outcome of a call, holding its exception. */
public class ErrorResult {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
