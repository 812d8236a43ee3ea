package unnamed;

/**
 * Stand-in for Guava's UnmodifiableListIterator (R8 name FrozenListCursor), the type of
 * FrozenLists.EMPTY_CURSOR.
 */
public final class FrozenListCursor {
}
