package unnamed;

/** Stand-in for Guava's ListenableFuture under its R8 name CallbackFuture; see ListenableFuture. */
public interface CallbackFuture extends ListenableFuture {
}
