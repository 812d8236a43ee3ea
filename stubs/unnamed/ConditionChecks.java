package unnamed;

/** Stand-in for media3's Assertions checkState and checkArgument under the name ConditionChecks. */
public final class ConditionChecks {
    private ConditionChecks() {
    }

    public static void checkState(boolean condition) {
        Assertions.checkState(condition);
    }

    public static void checkArgument(boolean condition) {
        Assertions.checkArgument(condition);
    }
}
