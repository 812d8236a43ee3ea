package unnamed;

/** Stand-in for kotlin.Result.box-impl: wraps an outcome in a Result (ResultUtils). */
public class ResultBox extends ResultUtils {
    public ResultBox(Object value) {
        super(value);
    }
}
