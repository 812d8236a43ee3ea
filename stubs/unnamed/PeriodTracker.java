package unnamed;

import java.util.HashMap;
import java.util.Objects;

/**
 * Stand-in for media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker (R8 name PeriodTracker):
 * the player's period queue, its playing, reading and current period, and the timeline each
 * known period belongs to. Periods here have no ads, so a period is current when its uid is the
 * player's current item (a Timeline's period uid).
 */
public final class PeriodTracker {
    public Object queue = PeriodIdList.copyOf(new IdList());
    public Object playingPeriodId;
    public Object readingPeriodId;
    public MediaPeriodId currentPeriodId;
    public Object period = new Period();
    public final HashMap<Object, Timeline> timelines = new HashMap<>();

    /** findCurrentPlayerMediaPeriodInQueue(player, queue, playingMediaPeriod, period). */
    public static MediaPeriodId findCurrent(PlayerState player, PeriodIdList queue, MediaPeriodId playing, Period period) {
        Object uid = player.getCurrentMediaItem();
        for (Object id : queue) {
            if (Objects.equals(((MediaPeriodId) id).periodUid, uid)) {
                return (MediaPeriodId) id;
            }
        }
        return queue.isEmpty() && playing != null && Objects.equals(playing.periodUid, uid) ? playing : null;
    }

    /** updateMediaPeriodTimelines: each known period that the timeline holds is mapped to it. */
    public void updateTimeline(Timeline timeline) {
        timelines.clear();
        for (Object id : (PeriodIdList) queue) {
            add(id, timeline);
        }
        add(playingPeriodId, timeline);
        add(readingPeriodId, timeline);
        add(currentPeriodId, timeline);
    }

    private void add(Object id, Timeline timeline) {
        if (id != null && timeline.indexOf(((MediaPeriodId) id).periodUid) != -1) {
            timelines.put(id, timeline);
        }
    }
}
