package unnamed;

/** Stand-in for media3's MediaLoadData, as PairRunnable and TaskRunnable pass it on. */
public final class MediaLoadData {
}
