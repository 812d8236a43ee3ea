package unnamed;

/** Stand-in for media3's SequencedFutureManager (R8 name TaskSource), held by a TaskQueue. */
public final class TaskSource {
}
