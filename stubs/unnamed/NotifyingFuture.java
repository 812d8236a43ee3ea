package unnamed;

/** Stand-in for Guava's ListenableFuture under its R8 name NotifyingFuture; see ListenableFuture. */
public interface NotifyingFuture extends ListenableFuture {
}
