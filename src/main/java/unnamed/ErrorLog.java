package unnamed;

/**
 * The app's coded errors: every call throws ApiException(code, message). The exception is thrown
 * without a throws clause, so callers follow these calls with {@code return null}.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void report(String code, String message) {
        throw Errors.sneakyThrow(new ApiException(code, message));
    }

    public static void log(String code, String message) {
        report(code, message);
    }

    public static void fail(String code, String message) {
        report(code, message);
    }
}
