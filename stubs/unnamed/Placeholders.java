package unnamed;

/**
 * Stand-in for Jackson-core's DefaultPrettyPrinter (R8 name Placeholders): the default printer of
 * TrackTypeFilter, and the separator written between root values.
 */
public final class Placeholders implements Settings {
    public static final OutputBuffer defaultBuffer = new OutputBuffer(" ");
}
