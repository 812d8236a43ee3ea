package unnamed;

/** Stand-in for Guava's ImmutableList under its R8 name ArraySequence: the empty list. */
public final class ArraySequence extends FixedList {
    public static final ArraySequence EMPTY = new ArraySequence();
}
