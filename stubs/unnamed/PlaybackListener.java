package unnamed;

/** Stand-in for the listener type PlaybackController holds (origin unidentified): no member is called. */
public interface PlaybackListener {
}
