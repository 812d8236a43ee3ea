package unnamed;

/** Stand-in for media3's AdtsReader (R8 name u3): this build does not parse the stream type; see yv. */
public final class u3 implements yv {
    public u3(boolean exposeId3, String language, int roleFlags, String containerMimeType) {
    }
}
