package unnamed;

/** Stand-in for Guava's ListenableFuture under the R8 name CommandFuture; see TaskFuture. */
public class CommandFuture extends TaskFuture {
}
