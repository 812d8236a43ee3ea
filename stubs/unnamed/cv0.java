package unnamed;

/** Stand-in for media3's MpeghReader (R8 name cv0): this build does not parse the stream type; see yv. */
public final class cv0 implements yv {
    public cv0() {
    }
}
