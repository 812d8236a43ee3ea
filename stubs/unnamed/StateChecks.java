package unnamed;

/** Stand-in for media3's Assertions.checkState under the name StateChecks.check. */
public final class StateChecks {
    private StateChecks() {
    }

    public static void check(boolean condition) {
        Assertions.checkState(condition);
    }
}
