package unnamed;

/** Stand-in for Guava's UnmodifiableListIterator (R8 name CompactListIterator): the code only holds one. */
public final class CompactListIterator {
    CompactListIterator() {
    }
}
