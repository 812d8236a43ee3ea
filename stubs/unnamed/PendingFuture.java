package unnamed;

/** Stand-in for Guava's ListenableFuture under its R8 name PendingFuture; see ListenableFuture. */
public interface PendingFuture extends CallbackFuture {
}
