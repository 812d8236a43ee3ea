/*
 * Unlike media3's ForwardingTimeline, which also forwards the first, last, next and previous
 * window index queries, this stub forwards only these six queries to the wrapped timeline.
 */
package unnamed;

/** Stand-in for media3's ForwardingTimeline: a timeline that answers from another one. */
public abstract class ForwardingTimeline extends AbstractTimeline {
    public final AbstractTimeline timeline;

    protected ForwardingTimeline(AbstractTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return timeline.getUidOfPeriod(periodIndex);
    }
}
