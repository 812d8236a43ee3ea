package unnamed;

/** Stand-in for Kotlin's error() under the name CommandErrors. */
public final class CommandErrors {
    private CommandErrors() {
    }

    public static void report(String message) {
        ErrorReports.report(message);
    }
}
