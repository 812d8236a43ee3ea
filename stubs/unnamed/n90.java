package unnamed;

/** Stand-in for kotlin.jvm.internal.Intrinsics (R8 name n90): areEqual as e. */
public final class n90 {
    private n90() {
    }

    public static boolean e(Object first, Object second) {
        return Equality.areEqual(first, second);
    }
}
