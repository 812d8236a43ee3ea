package unnamed;

/** Stand-in for media3's MediaLoadData, as PairRunnable passes it on. */
public final class MediaLoadData {
}
