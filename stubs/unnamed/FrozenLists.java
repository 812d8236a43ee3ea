package unnamed;

/**
 * Stand-in for Guava's ImmutableList EMPTY_ITR holder (R8 name FrozenLists): nothing reads the
 * iterator.
 */
public final class FrozenLists {
    public static final FrozenListCursor EMPTY_CURSOR = new FrozenListCursor();
}
