package unnamed;

/**
 * Stand-in for Guava's ImmutableList EMPTY_ITR holder (R8 name ImmutableSequences): nothing reads
 * the iterator.
 */
public final class ImmutableSequences {
    public static final ImmutableSequence EMPTY = new ImmutableSequence();
}
