package unnamed;

/** Stand-in for Guava's ListenableFuture under its R8 name FutureResult; see sg0. */
public interface FutureResult extends sg0 {
}
