package unnamed;

/** Stand-in for kotlin.Pair (R8 name mz0): first is i, second is j. */
public final class mz0 {
    public final Object i;
    public final Object j;

    public mz0(Object first, Object second) {
        this.i = first;
        this.j = second;
    }
}
