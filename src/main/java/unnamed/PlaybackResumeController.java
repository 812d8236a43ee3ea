/*
 * Keeps per-song listening progress in shared preferences and runs a sleep timer that either
 * pauses at once or lets the current track play to its end first. Player callbacks feed state
 * changes in, and each one ends by calling checkSleepTimer. That call tests for expiry, pushes the
 * pause-at-end flag into the PauseAtEndController through refreshTimerState, and persists progress
 * through saveResumePosition, at most every 5 seconds unless forced. After a song change with a
 * nonzero reason, restoringPosition makes the next ready state load the saved position and seek to
 * it. While that seek is pending, pendingSeekMs holds back every save.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvaza.media.PlaybackService;

import org.json.JSONObject;

public final class PlaybackResumeController implements PlayerListener {
    public final Player player;
    public final PauseAtEndController pauseController;
    public final DeferredAction clearLoop;
    public final Clock clock;
    public final ProgressStore progressStore;
    public final SleepTimerClock sleepTimer;
    public final SharedPreferences prefs;
    public final Handler handler;
    public final RetryDispatcher sleepRunnable;
    public boolean timerExpired;
    public boolean waitingForTrackEnd;
    public boolean seeking;
    public boolean restoringPosition;
    public boolean finishCurrent;
    public String timerTargetSong;
    public MediaItem currentSong;
    public long lastSaveTimeMs;
    public long knownDurationMs;
    public long positionMs;
    public Long pendingSeekMs;
    public int jumpSeconds;

    /**
     * Builds the clock, the progress store and a main-looper handler, then reads the
     * finish-current flag and the jump step from a second preferences file whose name is the
     * progress file name plus "-options".
     */
    public PlaybackResumeController(PlaybackService playbackService, Player player, PauseAtEndController pauseController, PlaybackCallback clearLoop) {
        ElapsedRealtimeClock elapsedRealtimeClock = new ElapsedRealtimeClock(0);
        this.player = player;
        this.pauseController = pauseController;
        this.clearLoop = clearLoop;
        this.clock = elapsedRealtimeClock;
        ProgressStore store = new ProgressStore();
        store.prefs = playbackService.getSharedPreferences("audio_progress_v1", 0);
        this.progressStore = store;
        this.sleepTimer = new SleepTimerClock();
        this.prefs = playbackService.getSharedPreferences("audio_progress_v1".concat("-options"), 0);
        this.handler = new Handler(Looper.getMainLooper());
        // This dispatcher is the single runnable that startSleepTimer posts and that every cancel
        // or stop path removes from the handler.
        this.sleepRunnable = new RetryDispatcher(5, this);
        this.finishCurrent = this.prefs.getBoolean("finishCurrent", false);
        Object storedJump;
        // SharedPreferences.getInt throws if the key holds a value of another type; that failure
        // becomes an ErrorResult and falls back to 10 like a missing key.
        try {
            storedJump = this.prefs.getInt("jumpSeconds", 10);
        } catch (Throwable e) {
            storedJump = new ErrorResult(e);
        }
        if (storedJump instanceof ErrorResult) {
            storedJump = 10;
        }
        // Example: a stored 0 or 301 gives 10, and a stored 300 is kept.
        int jump = ((Number) storedJump).intValue();
        // Only 1..300 seconds are accepted; anything else falls back to 10.
        this.jumpSeconds = (jump < 1 || jump > 300) ? 10 : jump;
        // An empty target means no song is being waited on; every reset path in this class
        // restores this value.
        this.timerTargetSong = "";
    }

    /**
     * Restarts the timer clock with 0 minutes and the tag "cancelled", drops any pending callback,
     * and clears both expiry flags before recomputing the pause-at-end state.
     */
    public final void cancelSleepTimer() {
        long now = ((Number) this.clock.get()).longValue();
        this.sleepTimer.start(0, now, "cancelled");
        this.timerExpired = false;
        this.waitingForTrackEnd = false;
        this.timerTargetSong = "";
        this.handler.removeCallbacks(this.sleepRunnable);
        refreshTimerState();
    }

    /**
     * Uses the clock's current time and the current song id to ask the timer clock whether it has
     * expired, then applies one of two stop styles.
     */
    public final void checkSleepTimer() {
        long now = ((Number) this.clock.get()).longValue();
        MediaItem currentItem = player.getCurrentMediaItem();
        String mediaId = currentItem != null ? currentItem.mediaId : null;
        if (mediaId == null) {
            mediaId = "";
        }
        // An absent item is normalized as the empty id, so the expiry check still runs.
        String songId = SongIds.normalize(mediaId);
        if (this.sleepTimer.checkExpired(now, songId)) {
            this.timerExpired = true;
            // Playback state 4 means the current item has already ended.
            boolean finishSong = this.finishCurrent && player.getPlaybackState() != 4;
            // From here on the track is let finish, and its raw media id is remembered so that
            // onMediaItemTransition can tell a move to another song.
            this.waitingForTrackEnd = finishSong;
            if (finishSong) {
                MediaItem targetItem = player.getCurrentMediaItem();
                String targetId = targetItem != null ? targetItem.mediaId : null;
                this.timerTargetSong = targetId != null ? targetId : "";
                this.clearLoop.execute();
            } else {
                player.setPlayWhenReady(false);
            }
            // The save is forced so the position at the moment of expiry is stored even inside the
            // 5-second throttle.
            saveResumePosition(true);
        }
        // Second stage of finish-current mode: once the awaited track has ended, playback is
        // paused and the wait is cleared.
        if (this.waitingForTrackEnd && player.getPlaybackState() == 4) {
            this.waitingForTrackEnd = false;
            this.timerExpired = true;
            this.handler.removeCallbacks(this.sleepRunnable);
            player.setPlayWhenReady(false);
            refreshTimerState();
            saveResumePosition(true);
        }
        // Every call ends with a refresh and an unforced save, so regular callbacks also serve as
        // the periodic progress save.
        refreshTimerState();
        saveResumePosition(false);
    }

    /**
     * Restarts the current song at 0, but only if mediaId is still the current item, normalizes to
     * a song id and the item is seekable; otherwise it reports an error message and leaves
     * playback alone.
     */
    public final void playFromStart(String mediaId) {
        // getClass() makes a null mediaId fail here with a NullPointerException.
        mediaId.getClass();
        MediaItem currentItem = player.getCurrentMediaItem();
        if (!Checks.areEqual(currentItem != null ? currentItem.mediaId : null, mediaId) || SongIds.normalize(mediaId) == null || !player.isCurrentMediaItemSeekable()) {
            ErrorReports.report("\u6b4c\u66f2\u5df2\u5207\u6362\u6216\u6682\u4e0d\u652f\u6301\u5b9a\u4f4d");
            return;
        }
        this.clearLoop.execute();
        // Clearing both restore markers stops onEvents from later seeking to the saved position,
        // and lets saves resume right away.
        this.restoringPosition = false;
        this.pendingSeekMs = null;
        player.seekTo(0L);
        player.setPlayWhenReady(true);
    }

    /**
     * Pause-at-end is on while waiting for the track end, or when finish-current is set with a
     * running timer on a recognized song; in all other cases it is off.
     */
    public final void refreshTimerState() {
        boolean pauseAtEnd = true;
        if (!this.waitingForTrackEnd) {
            if (this.finishCurrent && this.sleepTimer.minutes > 0) {
                MediaItem currentItem = player.getCurrentMediaItem();
                String mediaId = currentItem != null ? currentItem.mediaId : null;
                if (mediaId == null) {
                    mediaId = "";
                }
                if (SongIds.normalize(mediaId) != null) {
                    pauseAtEnd = true;
                } else {
                    pauseAtEnd = false;
                }
            } else {
                pauseAtEnd = false;
            }
        }
        pauseController.pauseAtEnd = pauseAtEnd;
        pauseController.apply();
    }

    /**
     * Nothing is saved while a restore is pending or its seek has not landed, so the start
     * position before the seek cannot overwrite the stored progress.
     */
    public final void saveResumePosition(boolean force) {
        if (!this.restoringPosition && this.pendingSeekMs == null) {
            // Playback state 3 means the player is ready.
            if (player.getPlaybackState() == 3) {
                // Cached position and duration are refreshed only in the ready state; in other
                // states the last ready values are saved.
                this.positionMs = player.getCurrentPosition();
                long duration = player.getDuration();
                if (duration < 0) {
                    duration = 0;
                }
                this.knownDurationMs = duration;
            }
            // Example: with lastSaveTimeMs 10000 an unforced call at 14999 saves nothing, while
            // one at 15000 saves.
            if (force || ((Number) clock.get()).longValue() - this.lastSaveTimeMs >= 5000) {
                if (player.getPlaybackState() == 4) {
                    // An ended track is stored with position equal to its duration, marking it as
                    // fully played.
                    this.progressStore.save(player.getCurrentMediaItem(), player.getDuration(), player.getDuration());
                } else {
                    // currentSong is used rather than the player's item, so the cached position is
                    // saved under the song it was read from.
                    this.progressStore.save(this.currentSong, this.positionMs, this.knownDurationMs);
                }
                this.lastSaveTimeMs = ((Number) clock.get()).longValue();
            }
        }
    }

    /**
     * Turning finish-current on while a timer runs needs a known duration; otherwise an error
     * message is reported and nothing changes.
     */
    public final void setFinishCurrent(boolean enabled) {
        if (!enabled || this.sleepTimer.minutes == 0 || player.getDuration() > 0) {
            // commit() writes synchronously, and the field changes only when the write succeeds; a
            // failed write reports an error message.
            if (this.prefs.edit().putBoolean("finishCurrent", enabled).commit()) {
                this.finishCurrent = enabled;
                // Turning the mode off while a track end is awaited pauses playback at once, as
                // the non-finish mode would have done.
                if (this.waitingForTrackEnd && !enabled) {
                    this.waitingForTrackEnd = false;
                    player.setPlayWhenReady(false);
                }
                refreshTimerState();
                return;
            }
            ErrorReports.report("\u5b9a\u65f6\u8bbe\u7f6e\u4fdd\u5b58\u5931\u8d25");
            return;
        }
        ErrorReports.report("\u97f3\u9891\u65f6\u957f\u672a\u77e5\uff0c\u8bf7\u9009\u62e9\u5230\u70b9\u7acb\u5373\u6682\u505c");
    }

    /**
     * Needs a recognized current song, and a nonzero timer in finish-current mode needs a known
     * duration; each failed check reports an error message and returns.
     */
    public final void startSleepTimer(int minutes) {
        MediaItem currentItem = player.getCurrentMediaItem();
        String mediaId = currentItem != null ? currentItem.mediaId : null;
        if (mediaId == null) {
            mediaId = "";
        }
        String songId = SongIds.normalize(mediaId);
        if (songId == null) {
            ErrorReports.report("\u8bf7\u5148\u6253\u5f00\u6b4c\u66f2");
            return;
        }
        if (minutes != 0 && this.finishCurrent && player.getDuration() <= 0) {
            ErrorReports.report("\u97f3\u9891\u65f6\u957f\u672a\u77e5\uff0c\u8bf7\u9009\u62e9\u5230\u70b9\u7acb\u5373\u6682\u505c");
            return;
        }
        long now = ((Number) this.clock.get()).longValue();
        this.sleepTimer.start(minutes, now, songId);
        this.timerExpired = false;
        this.waitingForTrackEnd = false;
        this.timerTargetSong = "";
        // Any earlier callback is removed first so that at most one is pending; 0 or a negative
        // count leaves none posted.
        handler.removeCallbacks(sleepRunnable);
        if (minutes > 0) {
            // Example: 15 minutes posts the runnable 900000 ms later; the long multiplier keeps
            // the product from overflowing int.
            handler.postDelayed(sleepRunnable, minutes * 60000L);
        }
        refreshTimerState();
    }

    @Override
    public final void onEvents(PlayerState playerState, PlayerEvents playerEvents) {
        playerState.getClass();
        if (this.restoringPosition && playerState.getPlaybackState() == 3) {
            this.restoringPosition = false;
            MediaItem currentItem = playerState.getCurrentMediaItem();
            long duration = playerState.getDuration();
            String key = ProgressStore.keyFor(currentItem);
            long resumeMs = 0;
            // A null key means the item has no saved progress, so playback starts from 0.
            if (key != null) {
                Object result;
                try {
                    String json = progressStore.prefs.getString(key, null);
                    if (json == null) {
                        result = 0L;
                    } else {
                        JSONObject saved = new JSONObject(json);
                        long savedPosition = saved.optLong("position");
                        long savedDuration = saved.optLong("duration");
                        // Only long tracks whose length still matches resume, and only away from the start and the end.
                        if (duration < 600000L || (Math.abs(savedDuration - duration) > Math.max(2000L, duration / 50L)
                                || duration <= 0L || savedPosition < 10000L
                                || savedPosition >= duration - Math.min(duration / 20L, 30000L))) {
                            // Example: for a 1,200,000 ms track the saved duration may differ by
                            // at most 24,000 ms, and the position must be at least 10,000 and
                            // below 1,170,000 ms.
                            savedPosition = 0L;
                        }
                        result = savedPosition;
                    }
                } catch (Throwable e) {
                    // Malformed JSON, or a non-string value under the key, leads to a resume point
                    // of 0.
                    result = new ErrorResult(e);
                }
                Long fallback = 0L;
                if (result instanceof ErrorResult) {
                    result = fallback;
                }
                resumeMs = ((Number) result).longValue();
            }
            if (resumeMs > 0 && playerState.isCurrentMediaItemSeekable() && playerState.isCommandAvailable(5)) {
                // pendingSeekMs is set before seeking so that saves wait for this seek and the
                // discontinuity handler can recognize it.
                this.pendingSeekMs = Long.valueOf(resumeMs);
                // The seeking flag covers only the seekTo call, so a discontinuity reported during
                // it is not saved as a move of the old position.
                this.seeking = true;
                try {
                    playerState.seekTo(resumeMs);
                } finally {
                    this.seeking = false;
                }
            }
        }
        // Playing clears an earlier expiry unless the timer is still waiting for the track to end.
        if (playerState.isPlaying() && !this.waitingForTrackEnd) {
            this.timerExpired = false;
        }
        checkSleepTimer();
        // Progress is force-saved whenever playback is not running or event flag 11 is set.
        if (!playerState.isPlaying() || playerEvents.flags.values.get(11)) {
            saveResumePosition(true);
        }
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
        oldPosition.getClass();
        MediaItem oldItem = oldPosition.mediaItem;
        newPosition.getClass();
        Long pendingSeek = this.pendingSeekMs;
        boolean seekCompleted = reason == 1 && pendingSeek != null && Math.abs(pendingSeek.longValue() - newPosition.positionMs) < 1000;
        if (seekCompleted) {
            this.pendingSeekMs = null;
        }
        // Any other jump saves the old item's progress; with reason 0 the known duration is stored
        // as the position.
        if (!this.seeking && !seekCompleted) {
            MediaItem item = oldPosition.mediaItem;
            long savedPositionMs = reason == 0 ? this.knownDurationMs : oldPosition.positionMs;
            long knownDuration = this.knownDurationMs;
            // The duration comes from the cached value if positive, else from "durationMs" in the
            // old item's metadata extras, else 0; BaseBundle.getLong gives 0 for an absent key.
            Long durationMs = knownDuration > 0 ? Long.valueOf(knownDuration) : null;
            if (durationMs == null) {
                MediaMetadata mediaMetadata;
                BaseBundle extras;
                if (oldItem != null && (mediaMetadata = oldItem.mediaMetadata) != null && (extras = mediaMetadata.extras) != null) {
                    durationMs = Long.valueOf(extras.getLong("durationMs"));
                }
                if (durationMs == null) {
                    durationMs = 0L;
                }
            }
            this.progressStore.save(item, savedPositionMs, durationMs.longValue());
        }
        // A reason-1 jump within the same item, outside a restore seek, records the new position
        // and saves it with the player's duration.
        if (reason == 1) {
            String oldId = oldItem != null ? oldItem.mediaId : null;
            MediaItem newItem = newPosition.mediaItem;
            if (Checks.areEqual(oldId, newItem != null ? newItem.mediaId : null) && !this.seeking) {
                this.positionMs = newPosition.positionMs;
                MediaItem savedItem = newPosition.mediaItem;
                this.progressStore.save(savedItem, this.positionMs, this.player.getDuration());
            }
        }
    }

    @Override
    public final void onMediaItemTransition(int reason, MediaItem mediaItem) {
        String newId = mediaItem != null ? mediaItem.mediaId : null;
        String newSongId = SongIds.normalize(newId != null ? newId : "");
        MediaItem previousItem = this.currentSong;
        String previousId = previousItem != null ? previousItem.mediaId : null;
        String previousSongId = SongIds.normalize(previousId != null ? previousId : "");
        if (!Checks.areEqual(newSongId, previousSongId) || (this.waitingForTrackEnd && !Checks.areEqual(mediaItem != null ? mediaItem.mediaId : null, this.timerTargetSong))) {
            cancelSleepTimer();
        }
        String itemId = mediaItem != null ? mediaItem.mediaId : null;
        MediaItem current = this.currentSong;
        // Same raw id, same store key and a nonzero reason count as the same song, so cached
        // progress and restore state are kept.
        if (Checks.areEqual(itemId, current != null ? current.mediaId : null)
                && Checks.areEqual(ProgressStore.keyFor(mediaItem), ProgressStore.keyFor(this.currentSong)) && reason != 0) {
            checkSleepTimer();
            return;
        }
        // For a new song the cached values are reset, and a restore is armed only for a nonzero
        // reason.
        this.currentSong = mediaItem;
        this.knownDurationMs = 0L;
        this.positionMs = 0L;
        this.pendingSeekMs = null;
        this.restoringPosition = reason != 0;
        checkSleepTimer();
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        if (playWhenReady || reason != 5) {
            return;
        }
        MediaItem currentItem = player.getCurrentMediaItem();
        String mediaId = currentItem == null ? null : currentItem.mediaId;
        if (mediaId == null) {
            mediaId = "";
        }
        if (SongIds.normalize(mediaId) != null) {
            checkSleepTimer();
            // If the timer wants playback stopped, the pause is kept, the wait ends and the expiry
            // is marked.
            if (this.waitingForTrackEnd || (this.timerExpired && this.finishCurrent)) {
                this.waitingForTrackEnd = false;
                this.timerExpired = true;
                this.handler.removeCallbacks(this.sleepRunnable);
                player.setPlayWhenReady(false);
                refreshTimerState();
                saveResumePosition(true);
                return;
            }
            // Otherwise, while pause-at-end is armed, not suspended and a timer runs, playback is
            // set to resume.
            if (pauseController.pauseAtEnd && !pauseController.suspended && this.sleepTimer.minutes > 0) {
                player.setPlayWhenReady(true);
            }
        }
    }
}
