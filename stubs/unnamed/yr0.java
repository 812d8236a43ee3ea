package unnamed;

/** Stand-in for media3's MediaSource.MediaPeriodId under its R8 name yr0; every id is an EqualizerRequest. */
public abstract class yr0 {
    public final Object periodUid;

    yr0(Object periodUid) {
        this.periodUid = periodUid;
    }
}
