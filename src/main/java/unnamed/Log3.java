package unnamed;

/** Kotlin's error(message): each name throws IllegalStateException with the message. */
public final class Log3 {
    private Log3() {
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    public static void show(String message) {
        throw new IllegalStateException(message);
    }
}
