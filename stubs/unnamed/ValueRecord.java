package unnamed;

/**
 * Stand-in for the record ValueType.toRecord makes (R8 name ValueRecord): the code names only its
 * type.
 */
public class ValueRecord {
}
