package unnamed;

/**
 * Stand-in for media3's DefaultExtractorsFactory; the player extracts
 * nothing.
 */
public final class DefaultExtractorsFactory {
}
