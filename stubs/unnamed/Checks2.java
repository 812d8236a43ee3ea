package unnamed;

/** Stand-in for the failure of Kotlin's require() and androidx's argument precondition: both always throw. */
public final class Checks2 {
    private Checks2() {
    }

    public static void fail(String message) {
        Requirements.fail(message);
    }

    public static void require(String message) {
        Requirements.fail(message);
    }
}
