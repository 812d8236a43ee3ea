package unnamed;

import java.util.Locale;

/** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; a negative time reads as 0. */
public final class TimeText {
    private TimeText() {
    }

    public static String format(long ms) {
        long seconds = Math.max(0L, ms) / 1000L;
        long hours = seconds / 3600L;
        long minutes = seconds / 60L % 60L;
        long rest = seconds % 60L;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, rest);
    }
}
