package unnamed;

/**
 * Stand-in for Jackson-core's DefaultPrettyPrinter: the default printer of
 * SerializationConfig, and the separator written between root values.
 */
public final class DefaultPrettyPrinter implements PrettyPrinter {
    public static final SerializableString DEFAULT_ROOT_VALUE_SEPARATOR = new SerializableString(" ");
}
