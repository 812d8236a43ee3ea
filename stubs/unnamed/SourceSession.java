package unnamed;

/** Stand-in for the unidentified type SourceHolder assigns later (name SourceSession): nothing is called on it. */
public final class SourceSession {
}
