package unnamed;

/**
 * Stand-in for media3's DefaultExtractorsFactory (R8 name ClockSource); the player extracts
 * nothing.
 */
public final class ClockSource {
}
