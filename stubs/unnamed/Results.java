package unnamed;

/** Stand-in for kotlin.ResultKt.createFailure. */
public final class Results {
    private Results() {
    }

    public static Object fromThrowable(Throwable exception) {
        return new ErrorResult(exception);
    }
}
