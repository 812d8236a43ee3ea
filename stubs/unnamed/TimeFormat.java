package unnamed;

/** Stand-in for media3's Assertions.checkState under the name TimeFormat. */
public final class TimeFormat {
    private TimeFormat() {
    }

    public static void checkState(boolean condition) {
        Assertions.checkState(condition);
    }
}
