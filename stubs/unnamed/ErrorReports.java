package unnamed;

/** Stand-in for the failure of Kotlin's check() and error(): always throws IllegalStateException(message). */
public final class ErrorReports {
    private ErrorReports() {
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
