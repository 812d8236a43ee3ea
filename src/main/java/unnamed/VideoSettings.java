package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvaza.media.PlaybackService;

/**
 * The video screen's settings and timers, kept by the service: picture mode (0 fit, 1 fill, 2
 * original size), intro and outro lengths for the skip rows, the hold-to-speed rate and the
 * temporary speed while a hold lasts, and the video sleep timer, which pauses playback and keeps
 * the position when it runs out. The settings live in "video_progress_v1-options", next to the
 * watch progress, as the music options live in "audio_progress_v1-options".
 */
public final class VideoSettings implements PlayerListener, Runnable {
    public final Player player;
    public final PlaybackService service;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SleepTimerClock sleepTimer = new SleepTimerClock();
    public SharedPreferences prefs;
    /** The speed while a hold lasts, or null. */
    public Float tempSpeed;
    public float speedBeforeHold = 1.0f;
    public boolean sleepTimerFinished;

    public VideoSettings(Player player, PlaybackService service) {
        this.player = player;
        this.service = service;
    }

    public void ensureLoaded() {
        if (prefs == null) {
            prefs = service.getSharedPreferences("video_progress_v1-options", Context.MODE_PRIVATE);
        }
    }

    public int getScaleMode() {
        return setting("scaleMode", 0, 0, 2);
    }

    public int getIntroSkipSeconds() {
        return setting("introSeconds", 90, 1, 600);
    }

    public int getOutroSkipSeconds() {
        return setting("outroSeconds", 90, 1, 600);
    }

    /** 100 to 400 in steps of 25, 200 by default. */
    public int getHoldPercent() {
        int percent = setting("holdPercent", 200, 100, 400);
        return percent % 25 == 0 ? percent : 200;
    }

    public void setScaleMode(int mode) {
        save("scaleMode", mode, 0, 2);
    }

    public void setIntroSkipSeconds(int seconds) {
        save("introSeconds", seconds, 1, 600);
    }

    public void setOutroSkipSeconds(int seconds) {
        save("outroSeconds", seconds, 1, 600);
    }

    /** Plays at the hold speed until endTemporarySpeed; the speed before is put back then. */
    public void startTemporarySpeed() {
        if (tempSpeed == null) {
            speedBeforeHold = player.getPlaybackParameters().speed;
            tempSpeed = getHoldPercent() / 100.0f;
            player.setPlaybackSpeed(tempSpeed);
        }
    }

    public void endTemporarySpeed() {
        if (tempSpeed != null) {
            tempSpeed = null;
            player.setPlaybackSpeed(speedBeforeHold);
        }
    }

    /** Jumps past the intro. */
    public void skipIntro() {
        player.seekTo(getIntroSkipSeconds() * 1000L);
    }

    /** Skips the outro: to the next item, or to the end of the last one. */
    public void skipOutro() {
        if (player.hasNextMediaItem()) {
            player.seekToNextMediaItem();
        } else {
            player.seekTo(player.getDuration());
        }
    }

    /** Pauses after the given minutes; 0 cancels the timer. */
    public void startSleepTimer(int minutes) {
        sleepTimer.start(minutes, SystemClock.elapsedRealtime(), "video");
        sleepTimerFinished = false;
        handler.removeCallbacks(this);
        if (minutes > 0) {
            handler.postDelayed(this, minutes * 60000L);
        }
    }

    /** Milliseconds until the sleep timer pauses playback, or 0 when it is not running. */
    public long getSleepRemaining() {
        return sleepTimer.remainingMs(SystemClock.elapsedRealtime());
    }

    /** The sleep timer's alarm. */
    @Override
    public void run() {
        if (sleepTimer.checkExpired(SystemClock.elapsedRealtime(), "video")) {
            sleepTimerFinished = true;
            endTemporarySpeed();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            sleepTimerFinished = false;
        } else {
            endTemporarySpeed();
        }
    }

    @Override
    public void onMediaItemTransition(int reason, MediaItem mediaItem) {
        endTemporarySpeed();
    }

    public void release() {
        handler.removeCallbacks(this);
        sleepTimer.start(0, SystemClock.elapsedRealtime(), "video");
        tempSpeed = null;
    }

    private int setting(String key, int fallback, int min, int max) {
        ensureLoaded();
        int value = prefs.getInt(key, fallback);
        return value < min || value > max ? fallback : value;
    }

    private void save(String key, int value, int min, int max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException();
        }
        ensureLoaded();
        if (!prefs.edit().putInt(key, value).commit()) {
            throw new IllegalStateException("设置保存失败，请重试");
        }
    }
}
