package unnamed;

/** Stand-in for media3's MediaSource.MediaPeriodId: only the members this app calls. */
public class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }

    /** A copy for another period uid, or this id when the uid is the same. */
    public MediaPeriodId withPeriodUid(Object newPeriodUid) {
        return periodUid.equals(newPeriodUid) ? this : new MediaPeriodId(newPeriodUid);
    }
}
