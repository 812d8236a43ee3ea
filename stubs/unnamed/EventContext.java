package unnamed;

/** Stand-in for media3's MediaSourceEventListener.EventDispatcher (R8 name EventContext): the window and period its events are about. */
public final class EventContext {
    public final int windowIndex;
    public final MediaPeriodId periodId;

    public EventContext(int windowIndex, MediaPeriodId periodId) {
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }
}
