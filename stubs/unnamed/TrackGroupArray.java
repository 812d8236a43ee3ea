package unnamed;

/** Stand-in for media3's TrackGroupArray: the code only passes it on. */
public final class TrackGroupArray {
}
