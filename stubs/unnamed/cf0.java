package unnamed;

/** Stand-in for media3's LatmReader (R8 name cf0): this build does not parse the stream type; see yv. */
public final class cf0 implements yv {
    public cf0(int roleFlags, String language) {
    }
}
