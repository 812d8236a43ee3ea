package unnamed;

/** Stand-in for kotlin.Unit: the one value a function returns when it has nothing to return. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
