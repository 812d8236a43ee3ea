package unnamed;

/** Stand-in for media3's TsPayloadReader.TrackIdGenerator under the name PayloadParams; see TrackIdGenerator. */
public final class PayloadParams extends TrackIdGenerator {
    public PayloadParams(int programNumber, int firstTrackId, int trackIdIncrement) {
        super(programNumber, firstTrackId, trackIdIncrement);
    }
}
