package unnamed;

/** Stand-in for media3's TrackGroupArray (R8 name TrackGroupList): the code only keeps it. */
public final class TrackGroupList {
}
