package unnamed;

/** Stand-in for kotlin.Result.Failure under the name o81; it is an ErrorResult. */
public class o81 extends ErrorResult {
    public o81(Throwable exception) {
        super(exception);
    }
}
