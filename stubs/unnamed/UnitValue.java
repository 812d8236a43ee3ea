package unnamed;

/** Stand-in for kotlin.Unit.INSTANCE under the name UnitValue. */
public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}
