package unnamed;

/** Stand-in for media3's TrackGroup: its track type (C.TRACK_TYPE_*). */
public final class TrackGroup {
    public final int type;

    TrackGroup(int type) {
        this.type = type;
    }
}
