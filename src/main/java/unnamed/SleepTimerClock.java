package unnamed;

/**
 * A sleep timer's clock: how many minutes were set, when, and for which song or tag. Starting it
 * with 0 minutes cancels it.
 */
public final class SleepTimerClock {
    public int minutes;
    public long startedAtMs;
    public String tag = "";

    public void start(int minutes, long nowMs, String tag) {
        this.minutes = Math.max(minutes, 0);
        this.startedAtMs = nowMs;
        this.tag = tag;
    }

    /** Milliseconds left, or 0 when the timer is not running. */
    public long remainingMs(long nowMs) {
        return minutes > 0 ? Math.max(startedAtMs + minutes * 60000L - nowMs, 0L) : 0L;
    }

    /**
     * True once, when the running timer set for this tag has reached its time; the timer then stops.
     */
    public boolean checkExpired(long nowMs, String tag) {
        if (minutes <= 0 || !Checks.areEqual(this.tag, tag) || remainingMs(nowMs) > 0L) {
            return false;
        }
        minutes = 0;
        return true;
    }
}
