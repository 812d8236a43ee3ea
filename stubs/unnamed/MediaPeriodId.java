package unnamed;

/** Stand-in for media3's MediaSource.MediaPeriodId; every id is an EqualizerRequest. */
public abstract class MediaPeriodId {
    public final Object periodUid;

    MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }
}
