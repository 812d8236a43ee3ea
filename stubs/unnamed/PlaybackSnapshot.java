package unnamed;

/**
 * Stand-in for media3's PlaybackInfo (R8 name PlaybackSnapshot): the player's state at its last
 * change, as the release code that PlaybackService inlines reads and rewrites it.
 */
public final class PlaybackSnapshot {
    public final Timeline timeline;
    public final PeriodId periodId;
    public int playbackState;
    public long currentPosition;
    public long loadedPosition;
    public long bufferedDuration;
    /** This player never hands a snapshot to anyone else. */
    public boolean shared;

    PlaybackSnapshot(Timeline timeline, Object periodUid, int playbackState, long currentPosition) {
        this.timeline = timeline;
        this.periodId = new PeriodId(periodUid);
        this.playbackState = playbackState;
        this.currentPosition = currentPosition;
        this.loadedPosition = currentPosition;
    }

    public PlaybackSnapshot copy() {
        PlaybackSnapshot copy = new PlaybackSnapshot(timeline, periodId.uid, playbackState, currentPosition);
        copy.loadedPosition = loadedPosition;
        copy.bufferedDuration = bufferedDuration;
        return copy;
    }

    /** copyWithLoadingMediaPeriodId. */
    public PlaybackSnapshot withPeriodId(PeriodId periodId) {
        PlaybackSnapshot copy = new PlaybackSnapshot(timeline, periodId.uid, playbackState, currentPosition);
        copy.bufferedDuration = bufferedDuration;
        return copy;
    }

    /** media3's MediaPeriodId: uid names the playing item. */
    public static final class PeriodId {
        public final Object uid;

        PeriodId(Object uid) {
            this.uid = uid;
        }
    }
}
