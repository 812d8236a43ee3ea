package unnamed;

/**
 * Stand-in for Guava's UnmodifiableListIterator (R8 name ImmutableSequence), the type of
 * ImmutableSequences.EMPTY.
 */
public final class ImmutableSequence {
}
