package unnamed;

/** Stand-in for media3's Assertions.checkArgument under the name ArgumentChecks. */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void checkArgument(boolean condition) {
        Assertions.checkArgument(condition);
    }
}
