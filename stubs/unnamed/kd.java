package unnamed;

/** Stand-in for media3's Assertions (R8 name kd): checkState as r. */
public final class kd {
    private kd() {
    }

    public static void r(boolean condition) {
        Assertions.checkState(condition);
    }
}
