package unnamed;

/** Stand-in for media3's H264Reader (R8 name l40): this build does not parse the stream type; see yv. */
public final class l40 implements yv {
    public l40(qa1 seiReader, boolean allowNonIdrKeyframes, boolean detectAccessUnits) {
    }
}
