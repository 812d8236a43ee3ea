package unnamed;

/** Stand-in for Guava's ImmutableList (R8 name CompactList): only its shared empty iterator. */
public final class CompactList {
    public static final CompactListIterator EMPTY_ITERATOR = new CompactListIterator();

    private CompactList() {
    }
}
