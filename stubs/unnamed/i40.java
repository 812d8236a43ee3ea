package unnamed;

/** Stand-in for media3's H263Reader (R8 name i40): this build does not parse the stream type; see yv. */
public final class i40 implements yv {
    public i40(qa1 userDataReader) {
    }
}
