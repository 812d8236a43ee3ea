package unnamed;

/** Stand-in for Guava's UnmodifiableListIterator (R8 name e80), the type of g80.j. */
public final class e80 {
}
