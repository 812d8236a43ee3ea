package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video screen's stored settings, in "video_progress_v1-options" next to the watch progress,
 * as the music options live in "audio_progress_v1-options": picture mode (scaleMode: 0 fit, 1
 * fill, 2 original size), the intro and outro lengths the skip rows use (1..600 seconds, 90 by
 * default) and the hold-to-speed rate (holdPercent: 100..400 in steps of 25, 200 by default). A
 * stored value out of range reads as the default.
 */
public class PlaybackSettings {
    public final Context context;
    public SharedPreferences prefs;

    public PlaybackSettings(Context context) {
        this.context = context;
    }

    public final void ensureLoaded() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("video_progress_v1-options", 0);
        }
    }

    public final int getScaleMode() {
        return setting("scaleMode", 0, 0, 2);
    }

    public final int getIntroSkipSeconds() {
        return setting("introSeconds", 90, 1, 600);
    }

    public final int getOutroSkipSeconds() {
        return setting("outroSeconds", 90, 1, 600);
    }

    public final int getHoldPercent() {
        int percent = setting("holdPercent", 200, 100, 400);
        return percent % 25 == 0 ? percent : 200;
    }

    public final void setScaleMode(int mode) {
        save("scaleMode", mode, 0, 2);
    }

    public final void setIntroSkipSeconds(int seconds) {
        save("introSeconds", seconds, 1, 600);
    }

    public final void setOutroSkipSeconds(int seconds) {
        save("outroSeconds", seconds, 1, 600);
    }

    private int setting(String key, int fallback, int min, int max) {
        ensureLoaded();
        int value = prefs.getInt(key, fallback);
        return value < min || value > max ? fallback : value;
    }

    /** Throws for a value out of range, and when the value could not be written. */
    private void save(String key, int value, int min, int max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException();
        }
        ensureLoaded();
        if (!prefs.edit().putInt(key, value).commit()) {
            throw new IllegalStateException("\u8bbe\u7f6e\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
    }
}
