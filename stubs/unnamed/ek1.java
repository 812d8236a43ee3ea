package unnamed;

/** Stand-in for media3's TrackGroupArray (R8 name ek1): the code only passes it on. */
public final class ek1 {
}
