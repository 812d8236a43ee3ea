package unnamed;

/** Stand-in for Guava's Futures.immediateFuture under the R8 name ImmediateFutures; see FutureUtils. */
public final class ImmediateFutures {
    private ImmediateFutures() {
    }

    public static CommandFuture completed(Object value) {
        CommandFuture future = new CommandFuture();
        future.set(value);
        return future;
    }
}
