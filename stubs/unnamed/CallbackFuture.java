package unnamed;

/** Stand-in for Guava's ListenableFuture under its R8 name CallbackFuture; see sg0. */
public interface CallbackFuture extends sg0 {
}
