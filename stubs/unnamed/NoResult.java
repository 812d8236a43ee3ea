package unnamed;

/** Stand-in for kotlin.Unit.INSTANCE under the name NoResult. */
public final class NoResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private NoResult() {
    }
}
