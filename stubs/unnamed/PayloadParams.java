package unnamed;

/** Stand-in for media3's TsPayloadReader.TrackIdGenerator under the name PayloadParams; see yk1. */
public final class PayloadParams extends yk1 {
    public PayloadParams(int programNumber, int firstTrackId, int trackIdIncrement) {
        super(programNumber, firstTrackId, trackIdIncrement);
    }
}
