package unnamed;

/** Stand-in for the library throw helpers this build calls under the name Errors; each always throws. */
public class Errors {
    /** An unreachable branch: throws IllegalStateException. */
    public static void raise() {
        throw new IllegalStateException();
    }

    /** Guava's propagate: throws cause wrapped in a RuntimeException. */
    public static void rethrow(Throwable cause) {
        throw new RuntimeException(cause);
    }

    /** Throws throwable as it is, checked or not, without a throws clause (as Kotlin code may). */
    public static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
