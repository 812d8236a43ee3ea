package unnamed;

/** Stand-in for media3's H262Reader (R8 name f40): this build does not parse the stream type; see yv. */
public final class f40 implements yv {
    public f40(qa1 userDataReader, String containerMimeType) {
    }
}
