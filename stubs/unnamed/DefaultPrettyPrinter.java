package unnamed;

/**
 * Stand-in for Jackson-core's DefaultPrettyPrinter: the default printer of
 * TrackTypeFilter, and the separator written between root values.
 */
public final class DefaultPrettyPrinter implements PrettyPrinter {
    public static final OutputBuffer DEFAULT_ROOT_VALUE_SEPARATOR = new OutputBuffer(" ");
}
