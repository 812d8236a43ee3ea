package unnamed;

/** Stand-in for kotlin.Unit.INSTANCE under the name VoidResult. */
public final class VoidResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidResult() {
    }
}
