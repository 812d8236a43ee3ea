package unnamed;

/** Stand-in for media3's SequencedFutureManager, held by a ConnectedControllerRecord. */
public final class SequencedFutureManager {
}
