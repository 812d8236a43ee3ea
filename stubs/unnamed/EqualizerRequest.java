package unnamed;

/** Stand-in for media3's MediaSource.MediaPeriodId (R8 name EqualizerRequest): only the members this app calls. */
public class EqualizerRequest extends MediaPeriodId {
    public EqualizerRequest(Object periodUid) {
        super(periodUid);
    }

    /** A copy for another period uid, or this id when the uid is the same. */
    public EqualizerRequest withPeriodUid(Object newPeriodUid) {
        return periodUid.equals(newPeriodUid) ? this : new EqualizerRequest(newPeriodUid);
    }
}
