package unnamed;

/** Stand-in for media3's LoadingInfo (R8 name nh0): the code only passes it on. */
public final class nh0 {
}
