package unnamed;

/** media3's Assertions.checkState and the time text under the name TimeFormat. */
public final class TimeFormat {
    private TimeFormat() {
    }

    public static void checkState(boolean condition) {
        Assertions.checkState(condition);
    }

    public static String format(long ms) {
        return TimeText.format(ms);
    }
}
