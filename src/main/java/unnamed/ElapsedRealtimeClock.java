/*
 * Clock that returns SystemClock.elapsedRealtime() boxed as a Long. Both switch branches read the
 * same clock, so clockType never changes the value returned.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedRealtimeClock implements Clock {
    public final int clockType;

    public ElapsedRealtimeClock(int clockType) {
        this.clockType = clockType;
    }

    @Override
    public final Object get() {
        long elapsedRealtime;
        switch (this.clockType) {
            case 0:
                elapsedRealtime = SystemClock.elapsedRealtime();
                break;
            default:
                elapsedRealtime = SystemClock.elapsedRealtime();
                break;
        }
        return Long.valueOf(elapsedRealtime);
    }
}
