package unnamed;

/** Stand-in for kotlin.Result: a boxed outcome (value is the result or an ErrorResult) and exceptionOrNull. */
public class Result {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /** The exception of a failed outcome, or null for a successful one. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof ErrorResult ? ((ErrorResult) result).exception : null;
    }
}
