package unnamed;

/** media3's Assertions (checkState, checkArgument) under the names this build calls. */
public final class Assertions {
    private Assertions() {
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /** media3's checkState(condition, message), called message first. */
    public static void checkCondition(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
