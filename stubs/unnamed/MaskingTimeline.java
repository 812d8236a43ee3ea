package unnamed;

/**
 * Stand-in for media3's MaskingMediaSource.MaskingTimeline: a timeline that forwards to another and
 * reports the replaced window and period uids as the placeholder ones.
 */
public final class MaskingTimeline extends ForwardingTimeline {
    /** MASKING_EXTERNAL_PERIOD_UID. */
    public static final Object PLACEHOLDER_PERIOD_UID = new Object();

    public final Object replacedWindowUid;
    public final Object replacedPeriodUid;

    public MaskingTimeline(AbstractTimeline timeline, Object replacedWindowUid, Object replacedPeriodUid) {
        super(timeline);
        this.replacedWindowUid = replacedWindowUid;
        this.replacedPeriodUid = replacedPeriodUid;
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        // A null uid with a null replacedWindowUid is left null here, whereas media3 compares the
        // two with a null-safe equals and would swap in SINGLE_WINDOW_UID.
        if (window.uid != null && window.uid.equals(replacedWindowUid)) {
            window.uid = TimelineWindow.SINGLE_WINDOW_UID;
        }
        return window;
    }

    @Override
    public TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        // The same null case as in getWindow applies here and in getUidOfPeriod.
        if (period.uid != null && period.uid.equals(replacedPeriodUid) && setIds) {
            period.uid = PLACEHOLDER_PERIOD_UID;
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(PLACEHOLDER_PERIOD_UID.equals(uid) && replacedPeriodUid != null ? replacedPeriodUid : uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        Object uid = timeline.getUidOfPeriod(periodIndex);
        return uid != null && uid.equals(replacedPeriodUid) ? PLACEHOLDER_PERIOD_UID : uid;
    }
}
