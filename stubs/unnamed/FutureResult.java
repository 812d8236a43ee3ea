package unnamed;

/** Stand-in for Guava's ListenableFuture under its R8 name FutureResult; see ListenableFuture. */
public interface FutureResult extends ListenableFuture {
}
