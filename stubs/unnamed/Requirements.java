package unnamed;

/** Stand-in for the failure of Kotlin's require(): always throws IllegalArgumentException(message). */
public final class Requirements {
    private Requirements() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
