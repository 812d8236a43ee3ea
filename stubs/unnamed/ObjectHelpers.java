package unnamed;

/** Stand-in for kotlin.jvm.internal.Intrinsics.areEqual (another name this build calls). */
public final class ObjectHelpers {
    private ObjectHelpers() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Equality.areEqual(first, second);
    }
}
