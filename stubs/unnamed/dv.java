package unnamed;

/** Stand-in for media3's DtsReader (R8 name dv): this build does not parse the stream type; see yv. */
public final class dv implements yv {
    public dv(int roleFlags, String language, int maxHeaderSize) {
    }
}
