package unnamed;

/** Stand-in for Guava's ImmutableList under its R8 name FrozenList: the empty list. */
public final class FrozenList extends FixedList {
    public static final FrozenList EMPTY = new FrozenList();
}
