package unnamed;

/**
 * Adds no members; a distinct type over ListenableFuture.
 */
public interface ChainedCallback extends ListenableFuture {
}
