package unnamed;

/** Stand-in for media3's Ac3Reader and Ac4Reader, merged under the R8 name c1: this build does not parse the stream type; see yv. */
public final class c1 implements yv {
    public c1(int roleFlags, int kind, String language, String containerMimeType) {
    }
}
