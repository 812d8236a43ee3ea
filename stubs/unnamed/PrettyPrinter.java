package unnamed;

/**
 * Stand-in for Jackson-core's PrettyPrinter: the type of SerializationConfig's printer, of which
 * DefaultPrettyPrinter is the default.
 */
public interface PrettyPrinter {
}
