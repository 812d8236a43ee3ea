package unnamed;

import android.util.Pair;

/**
 * Stand-in for media3's Timeline (R8 name AbstractTimeline): windows and periods by index, and the
 * lookups built on them. Subclasses say how many there are and fill them in.
 */
public abstract class AbstractTimeline {
    public abstract int getWindowCount();

    public abstract TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public abstract Object getUidOfPeriod(int periodIndex);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window) {
        return getWindow(windowIndex, window, 0);
    }

    /** getWindow with a default position projection, under the name the masking source calls. */
    public final TimelineWindow getWindowProjected(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        return getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    public TimelinePeriod getPeriodByUid(Object periodUid, TimelinePeriod period) {
        return getPeriod(getIndexOfPeriod(periodUid), period, true);
    }

    /**
     * The uid of the window's first period and the position in it of windowPositionUs (a position
     * in the window).
     */
    public final Pair<Object, Long> getPeriodPosition(TimelineWindow window, TimelinePeriod period, int windowIndex, long windowPositionUs) {
        getWindow(windowIndex, window, 0);
        getPeriod(window.firstPeriodIndex, period, true);
        return Pair.create(period.uid, windowPositionUs + window.positionInFirstPeriodUs);
    }
}
