package unnamed;

/** Stand-in for media3's session player task: IndexRangeOp run on a player wrapper. */
public interface OpConsumer {
    void accept(Object player);
}
