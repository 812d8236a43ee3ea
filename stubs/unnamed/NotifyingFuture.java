package unnamed;

/** Stand-in for Guava's ListenableFuture under its R8 name NotifyingFuture; see sg0. */
public interface NotifyingFuture extends sg0 {
}
