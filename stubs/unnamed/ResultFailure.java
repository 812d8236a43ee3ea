package unnamed;

/** Stand-in for kotlin.Result.Failure under the name ResultFailure; it is an ErrorResult. */
public class ResultFailure extends ErrorResult {
    public ResultFailure(Throwable exception) {
        super(exception);
    }
}
