package unnamed;

/**
 * Stand-in for Guava's ImmutableList EMPTY_ITR holder (R8 name g80): nothing reads the iterator.
 */
public final class g80 {
    public static final e80 j = new e80();
}
