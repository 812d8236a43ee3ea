package unnamed;

/**
 * Stand-in for Guava's AbstractMapBasedMultimap (R8 name MapBackedMultimap): the code names only
 * its type.
 */
public abstract class MapBackedMultimap {
}
