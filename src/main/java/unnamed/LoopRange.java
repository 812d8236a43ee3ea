package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The A–B loop of the playing item: once A and B are set, playback that reaches B jumps back to
 * A. The points belong to the item they were set on and go when another item plays. While it
 * loops it suspends the pause-at-end timer, and it stops looping while the music timer waits for
 * the track to end.
 */
public final class LoopRange implements PlayerListener, Runnable {
    public final Player player;
    public final PauseAtEndController timer;
    /** Answers whether the music timer is waiting for the track to end. */
    public final DeferredAction waitingForTrackEnd;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Long start;
    public Long end;
    public String mediaId;

    public LoopRange(Player player, PauseAtEndController timer, DeferredAction waitingForTrackEnd) {
        this.player = player;
        this.timer = timer;
        this.waitingForTrackEnd = waitingForTrackEnd;
    }

    /**
     * "a" sets A at the current position and drops B, "b" sets B at least a second after A,
     * "clear" drops both. Anything else, or B too early, throws without a message, so each caller
     * shows its own text.
     */
    public void apply(String point) {
        MediaItem item = player.getCurrentMediaItem();
        long position = player.getCurrentPosition();
        if (point.equals("clear")) {
            clear();
            return;
        }
        if (item == null || (Boolean) waitingForTrackEnd.execute()) {
            throw new IllegalStateException();
        }
        if (point.equals("a")) {
            start = position;
            end = null;
            mediaId = item.mediaId;
        } else if (point.equals("b") && start != null && item.mediaId.equals(mediaId) && position >= start + 1000L) {
            end = position;
        } else {
            throw new IllegalArgumentException();
        }
        update();
    }

    public void clear() {
        start = null;
        end = null;
        mediaId = null;
        update();
    }

    public void release() {
        handler.removeCallbacks(this);
        start = null;
        end = null;
        mediaId = null;
        timer.suspended = false;
    }

    /** Jumps back to A once B is reached, then waits for the next time B comes. */
    @Override
    public void run() {
        if (start != null && end != null && player.getCurrentPosition() >= end) {
            player.seekTo(start);
        }
        schedule();
    }

    @Override
    public void onMediaItemTransition(int reason, MediaItem mediaItem) {
        if (mediaId != null && (mediaItem == null || !mediaItem.mediaId.equals(mediaId))) {
            clear();
        }
    }

    @Override
    public void onEvents(PlayerState player, PlayerEvents events) {
        schedule();
    }

    private void update() {
        timer.suspended = start != null && end != null;
        timer.apply();
        schedule();
    }

    /**
     * Checks again when playback should reach B; nothing is posted while the loop is off, paused,
     * or waiting for the track end.
     */
    private void schedule() {
        handler.removeCallbacks(this);
        if (start != null && end != null && player.isPlaying() && !(Boolean) waitingForTrackEnd.execute()) {
            long untilEnd = (long) ((end - player.getCurrentPosition()) / player.getPlaybackParameters().speed);
            handler.postDelayed(this, Math.min(Math.max(untilEnd, 0L), 500L));
        }
    }
}
