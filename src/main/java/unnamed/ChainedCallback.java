package unnamed;

/**
 * Adds no members; a distinct type over FutureResult.
 */
public interface ChainedCallback extends FutureResult {
}
