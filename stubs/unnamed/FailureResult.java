package unnamed;

/** Stand-in for kotlin.Result.Failure under the name FailureResult; it is an ErrorResult. */
public class FailureResult extends ErrorResult {
    public FailureResult(Throwable exception) {
        super(exception);
    }
}
