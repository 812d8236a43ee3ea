package unnamed;

/**
 * Stand-in for Jackson-core's PrettyPrinter (R8 name Settings): the type of TrackTypeFilter's
 * printer, of which Placeholders is the default.
 */
public interface Settings {
}
