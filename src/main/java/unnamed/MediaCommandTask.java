/*
 * Carries one plugin call from the bridge to the media player. A caller builds the task with its
 * invoke, the plugin and the parsed arguments, and execute later receives the controller and runs
 * the branch that kind selects. Branches reach shared service state through the static
 * PlaybackService.instance, and those that check it turn a missing service into a rejection. Every
 * branch returns Unit.INSTANCE, and the answer travels only through the invoke, usually as a fresh
 * plugin.snapshot(). The non-apply lyrics branch instead passes the invoke to a LyricsFetchTask on
 * the plugin's executor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.MediaArgs;
import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Runs one plugin command against the player, and kind picks the branch. Branches that read
 * controller cast it to PlayerController, so callers for those kinds must pass one. Most branches
 * settle the invoke themselves, resolving with a snapshot on success or rejecting with a message.
 */
public final class MediaCommandTask implements Callback {
    /**
     * Selects the branch: 0 equalizer, 1 item-bound audio actions, 2 sleep timer or play from
     * start, 3 queue edits, 4 lyrics, 5 transport controls, 6 local file playback, 7 HTTPS URL
     * playback, and any other value stop, seek, resume or pause.
     */
    public final int kind;
    public final Invoke invoke;
    public final MediaArgs args;
    public final LorvazaMediaPlugin plugin;

    /**
     * This constructor always fixes kind to 6, the local-file playback branch.
     */
    public MediaCommandTask(LorvazaMediaPlugin plugin, Invoke invoke, MediaArgs args) {
        this.kind = 6;
        this.plugin = plugin;
        this.invoke = invoke;
        this.args = args;
    }

    @Override
    public final Object execute(Object controller) {
        switch (this.kind) {
            case 0: {
                try {
                    PlaybackService service = PlaybackService.instance;
                    // A missing service and a service without an equalizer both lead to the same
                    // rejection through the catch block.
                    EqualizerController equalizerController = service != null ? service.equalizer : null;
                    if (equalizerController == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    // The equalizer arguments are passed through as received, and any exception
                    // thrown here is caught below and becomes the rejection text.
                    equalizerController.handleCommand(args.getEqBand(), args.getEqLevel(), args.getAction(), args.getEqPreset(), args.getEqSignature(), args.getEnabled());
                    invoke.resolve(plugin.snapshot());
                } catch (Exception e) {
                    // A null exception message falls back to a fixed text, so reject never receives
                    // null. The other catch blocks below follow the same rule.
                    String message = e.getMessage();
                    if (message == null) {
                        message = "均衡器操作未完成，请重试";
                    }
                    invoke.reject(message);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                PlayerController player = (PlayerController) controller;
                try {
                    PlaybackService service = PlaybackService.instance;
                    if (service == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    MediaItem current = player.getCurrentMediaItem();
                    // The request names the item it was made for. If another item is now current,
                    // or nothing is loaded, the action is refused instead of being applied to a
                    // different song.
                    if (!Checks.equal(current != null ? current.mediaId : null, args.getItemId())) {
                        throw new IllegalStateException("媒体已切换，请重新操作");
                    }
                    // An action that matches no case changes nothing and still resolves with a
                    // snapshot.
                    switch (args.getAction()) {
                        case "musicTimerMode": {
                            // If the service has no monitor, or for abLoop no loop range, the
                            // action is skipped silently and the call still resolves.
                            PlaybackResumeController monitor = service.playbackMonitor;
                            if (monitor != null) {
                                monitor.setFinishCurrent(args.getEnabled());
                                break;
                            } else {
                                break;
                            }
                        }
                        case "abLoop":
                            LoopRange loop = service.loopRange;
                            if (loop != null) {
                                loop.apply(args.getPoint());
                            }
                            break;
                        case "audioJump": {
                            boolean seekable = false;
                            // Jumping needs three things: the song found by
                            // SongIds.normalize, a seekable current item, and support for
                            // command 5.
                            if (SongIds.normalize(args.getItemId()) != null && player.isCurrentMediaItemSeekable() && player.isCommandAvailable(5)) {
                                seekable = true;
                            }
                            if (!seekable) {
                                throw new IllegalStateException("当前歌曲暂不支持定位");
                            }
                            long position = player.getCurrentPosition();
                            long duration = player.getDuration();
                            int seconds = args.getSeconds();
                            Long target = null;
                            // Only offsets from -300 to -1 or from 1 to 300 seconds are accepted,
                            // and only with a positive duration. Zero, a larger offset or an
                            // unknown duration leaves target null and is rejected.
                            if (duration > 0 && ((-300 <= seconds && seconds < 0) || (1 <= seconds && seconds < 301))) {
                                // The position is first clamped to [0, duration]. Backward
                                // example: position 10000, duration 60000, seconds -15 gives an
                                // offset of 15000, and 10000 - 15000 = -5000 is floored to 0.
                                long clamped = MathUtils.clamp(position, 0L, duration);
                                long offsetMs = Math.abs((long) seconds) * 1000L;
                                if (seconds < 0) {
                                    long backTo = clamped - offsetMs;
                                    target = Long.valueOf(backTo < 0 ? 0L : backTo);
                                } else {
                                    // Forward jumps stop at the end. Example: position 50000,
                                    // duration 60000, seconds 30 gives min(30000, 10000) + 50000 =
                                    // 60000.
                                    target = Long.valueOf(Math.min(offsetMs, duration - clamped) + clamped);
                                }
                            }
                            if (target == null) {
                                throw new IllegalStateException("跳转时间无效");
                            }
                            long targetMs = target.longValue();
                            // In playback state 4 the player is paused before the seek; audioGoto
                            // repeats this step.
                            if (player.getPlaybackState() == 4) {
                                player.pause();
                            }
                            player.seekTo(targetMs);
                            break;
                        }
                        case "audioGoto": {
                            boolean seekable = false;
                            if (SongIds.normalize(args.getItemId()) != null && player.isCurrentMediaItemSeekable() && player.isCommandAvailable(5)) {
                                seekable = true;
                            }
                            Long target = null;
                            if (seekable) {
                                long positionMs = args.getPositionMs();
                                long duration = player.getDuration();
                                // The absolute target must lie in [0, duration), so a position
                                // equal to the duration is rejected. An unseekable item and a bad
                                // position share one message.
                                if (duration > 0 && positionMs >= 0 && positionMs < duration) {
                                    target = Long.valueOf(positionMs);
                                }
                                if (target != null) {
                                    if (player.getPlaybackState() == 4) {
                                        player.pause();
                                    }
                                    player.seekTo(args.getPositionMs());
                                    break;
                                } else {
                                    throw new IllegalStateException("跳转时间须小于音频总时长，且歌曲支持定位");
                                }
                            } else {
                                throw new IllegalStateException("跳转时间须小于音频总时长，且歌曲支持定位");
                            }
                        }
                        case "audioJumpStep": {
                            // This action only needs a recognised song id; it does not need a
                            // seekable item or command 5.
                            if (SongIds.normalize(args.getItemId()) == null) {
                                throw new IllegalStateException("请先打开歌曲");
                            }
                            PlaybackResumeController monitor = service.playbackMonitor;
                            if (monitor != null) {
                                int seconds = args.getSeconds();
                                boolean validStep = false;
                                // Valid steps are 1 to 300 seconds. Zero, negatives and values
                                // above 300 throw IllegalArgumentException, whose message the
                                // catch block passes on.
                                if (1 <= seconds && seconds < 301) {
                                    validStep = true;
                                }
                                if (validStep) {
                                    // The step is written with commit, and the in-memory
                                    // jumpSeconds changes only after the write succeeds, so a
                                    // failed save leaves the old value in place and rejects.
                                    if (monitor.prefs.edit().putInt("jumpSeconds", seconds).commit()) {
                                        monitor.jumpSeconds = seconds;
                                        break;
                                    } else {
                                        throw new IllegalStateException("快进快退设置保存失败");
                                    }
                                } else {
                                    throw new IllegalArgumentException("快进快退秒数须为1～300的整数");
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Only one resolve is reached per call, after whichever action ran without
                    // throwing.
                    invoke.resolve(plugin.snapshot());
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "操作未完成，请重试";
                    }
                    invoke.reject(message);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                try {
                    PlaybackService service = PlaybackService.instance;
                    PlaybackResumeController monitor = service != null ? service.playbackMonitor : null;
                    if (monitor == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    // Any action other than "musicTimer" restarts the item named by itemId from
                    // the beginning.
                    if (Checks.equal(args.getAction(), "musicTimer")) {
                        monitor.startSleepTimer(args.getMinutes());
                    } else {
                        monitor.playFromStart(args.getItemId());
                    }
                    invoke.resolve(plugin.snapshot());
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "操作未完成，请重试";
                    }
                    invoke.reject(message);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                PlayerController player = (PlayerController) controller;
                try {
                    PlaybackService service = PlaybackService.instance;
                    if (service == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    PlaybackResumeController monitor = service.playbackMonitor;
                    // The resume position is saved before QueueEditor changes the queue.
                    if (monitor != null) {
                        monitor.saveResumePosition(true);
                    }
                    // QueueEditor gets the client's revision next to the service's instanceId,
                    // plus index, item id and action; anything it throws becomes the rejection
                    // text.
                    QueueEditor.edit(player, args.getRevision(), service.instanceId, args.getIndex(), args.getItemId(), args.getAction());
                    // The sleep timer is cancelled when the queue was cleared on request or when
                    // the edit left it empty.
                    if (Checks.equal(args.getAction(), "queueClear") || player.getMediaItemCount() == 0) {
                        PlaybackResumeController timerMonitor = service.playbackMonitor;
                        if (timerMonitor != null) {
                            timerMonitor.cancelSleepTimer();
                        }
                    }
                    invoke.resolve(plugin.snapshot());
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "队列操作未完成，请重试";
                    }
                    invoke.reject(message);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                PlayerController player = (PlayerController) controller;
                Unit unit = Unit.INSTANCE;
                MediaItem current = player.getCurrentMediaItem();
                // Lyrics are served only for the item currently loaded; a null item or a different
                // id rejects at once, before any lookup.
                if (current == null || !Checks.equal(current.mediaId, args.getItemId())) {
                    invoke.reject("请播放这首歌曲后再获取歌词");
                    return unit;
                }
                String mediaId = current.mediaId;
                // The item counts as audio if the third id part is "audio", or else if
                // MediaIds.typeOf reports "audio". A non-null parts list must hold at least
                // three entries.
                List parts = MediaIds.parts(mediaId);
                if (!Checks.equal(parts != null ? (String) parts.get(2) : null, "audio")) {
                    if (!Checks.equal(MediaIds.typeOf(mediaId), "audio")) {
                        invoke.reject("请播放这首歌曲后再获取歌词");
                        return unit;
                    }
                }
                long duration = player.getDuration();
                // Duration prefers the player's value when it is positive, then the item's
                // durationMs extra, then 0. Example: a player reporting 0 with a durationMs extra
                // of 215000 gives 215000.
                Long playerDuration = duration > 0 ? Long.valueOf(duration) : null;
                long durationMs;
                if (playerDuration != null) {
                    durationMs = playerDuration.longValue();
                } else {
                    BaseBundle extras = current.mediaMetadata.extras;
                    durationMs = extras != null ? extras.getLong("durationMs") : 0L;
                }
                // "lyricsApply" runs on this thread and resolves with the text of
                // applySearchLyrics parsed into a JSObject. Every other action goes to the
                // executor.
                if (Checks.equal(args.getAction(), "lyricsApply")) {
                    try {
                        JSObject reply = new JSObject(Objects.requireNonNull(plugin.lyrics().applySearchLyrics(mediaId, args.getSelectionToken()).toString()));
                        invoke.resolve(reply);
                        return unit;
                    } catch (Exception e) {
                        // Only ApiException carries a user-facing message; all other failures
                        // get a generic text.
                        invoke.reject(e instanceof ApiException ? ((ApiException) e).message : "歌词未能保存，请重试");
                        return unit;
                    }
                } else {
                    // This path returns without settling the invoke here; LyricsFetchTask receives
                    // it together with the current item and the computed duration.
                    plugin.executor.execute(new LyricsFetchTask(args, plugin, current, durationMs, invoke));
                    return unit;
                }
            }
            case 5: {
                PlayerController player = (PlayerController) controller;
                Unit unit = Unit.INSTANCE;
                String action = args.getAction();
                // The hash code narrows the action and equals confirms it. An action that matches
                // no case, or a case whose condition fails (such as "next" with no next item),
                // falls through to the snapshot resolve.
                int hashCode = action.hashCode();
                if (hashCode != -1273775369) {
                    if (hashCode == 3377907) {
                        if (action.equals("next") && player.hasNextMediaItem()) {
                            player.seekToNextMediaItem();
                            player.play();
                        }
                    } else if (hashCode == -810883302) {
                        if (action.equals("volume")) {
                            player.setVolume(MathUtils.clamp(args.getVolume(), 0.0f, 1.0f));
                        }
                    } else if (hashCode == 3273774) {
                        if (action.equals("jump")) {
                            PlaybackService service = PlaybackService.instance;
                            // A missing service or a revision that differs from the service's
                            // instanceId rejects the jump before the index is checked.
                            if (!(service != null && args.getRevision() == service.instanceId)) {
                                invoke.reject("播放列表已改变，请重试");
                                return unit;
                            }
                            boolean validIndex = false;
                            int count = player.getMediaItemCount();
                            int index = args.getIndex();
                            // The index must lie in [0, count); for example, with 5 items only 0
                            // to 4 are accepted.
                            if (index >= 0 && index < count) {
                                validIndex = true;
                            }
                            if (validIndex) {
                                player.seekTo(args.getIndex(), 0L);
                                player.play();
                            } else {
                                invoke.reject("播放列表已改变，请重试");
                                return unit;
                            }
                        }
                    } else if (hashCode == 108405416) {
                        if (action.equals("retry")) {
                            // Retry drops the current item's entry from the stream URI cache and
                            // clears the service's error text before preparing and playing again.
                            MediaItem current = player.getCurrentMediaItem();
                            if (current != null) {
                                PlaybackService service = PlaybackService.instance;
                                if (service != null) {
                                    service.getStreams().uriCache.remove(current.mediaId);
                                }
                            }
                            PlaybackService service = PlaybackService.instance;
                            if (service != null) {
                                service.errorMessage = "";
                            }
                            player.prepare();
                            player.play();
                        }
                    } else if (hashCode == 546866333) {
                        if (action.equals("setRepeat")) {
                            String mode = args.getMode();
                            // "all" maps to repeat mode 2, "one" to 1, and any other mode to 0.
                            player.setRepeatMode(Checks.equal(mode, "all") ? 2 : Checks.equal(mode, "one") ? 1 : 0);
                        }
                    } else if (hashCode == 751030327) {
                        if (action.equals("setShuffle")) {
                            player.setShuffleModeEnabled(args.getEnabled());
                        }
                    } else if (hashCode == 1404354821 && action.equals("setSpeed")) {
                        // Only the six listed speeds are allowed, and only while command 13 is
                        // available; any other value, such as 1.1, rejects.
                        if (ListFactory.listOf(new Float[]{Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f), Float.valueOf(1.25f), Float.valueOf(1.5f), Float.valueOf(2.0f)}).contains(Float.valueOf(args.getSpeed())) && player.isCommandAvailable(13)) {
                            player.setPlaybackSpeed(args.getSpeed());
                        } else {
                            invoke.reject("当前无法设置此播放速度");
                            return unit;
                        }
                    }
                } else if (action.equals("previous")) {
                    // After more than 3000 ms of play, previous restarts the current item; at 3000
                    // ms or less it moves to the previous item if there is one. Play is called in
                    // both cases.
                    if (player.getCurrentPosition() > 3000) {
                        player.seekTo(0L);
                    } else if (player.hasPreviousMediaItem()) {
                        player.seekToPreviousMediaItem();
                    }
                    player.play();
                }
                invoke.resolve(plugin.snapshot());
                return unit;
            }
            case 6: {
                PlayerController player = (PlayerController) controller;
                Unit unit = Unit.INSTANCE;
                final Uri uri = plugin.selectedUri();
                final Activity activity = plugin.activity;
                SharedPreferences prefs = plugin.prefs;
                if (uri == null) {
                    invoke.reject("请先选择文件");
                    return unit;
                }
                // The stored kind defaults to "audio" when none is saved.
                String kind = prefs.getString("kind", "audio");
                // The requested action and the stored kind must agree. For example, stored "audio"
                // with action "playVideo" gives true != false, so the call rejects; any action
                // other than "playVideo" needs a kind other than "video".
                boolean kindMismatch = Checks.equal(args.getAction(), "playVideo") != Checks.equal(kind, "video");
                if (!kindMismatch) {
                    ClippingBuilder clipping = new ClippingBuilder();
                    DrmBuilder drm = new DrmBuilder();
                    List streamKeys = Collections.emptyList();
                    FrozenList subtitles = FrozenList.EMPTY;
                    LiveSettingsBuilder live = new LiveSettingsBuilder();
                    RequestInfo request = RequestInfo.EMPTY;
                    // The media id marks the item as local video or local audio, and the title
                    // falls back to a fixed text when no name is stored.
                    String mediaId = Checks.equal(kind, "video") ? "local-video" : "local-audio";
                    MetadataBuilder metadataBuilder = new MetadataBuilder();
                    metadataBuilder.title = prefs.getString("name", "本地文件");
                    MediaMetadata metadata = new MediaMetadata(metadataBuilder);
                    // The check requires a DRM scheme whenever a license URI is set, and
                    // DrmSettings is attached only when a scheme exists.
                    Assertions.checkState(drm.licenseUri == null || drm.scheme != null);
                    MediaSourceSpec source = new MediaSourceSpec(uri, null, drm.scheme != null ? new DrmSettings(drm) : null, null, streamKeys, null, subtitles, Player.TIME_UNSET);
                    MediaItem mediaItem = new MediaItem(mediaId, new ClippingSettings(clipping), source, new LiveSettings(live), metadata, request);
                    // Repeat is turned off, and the single item replaces the player's items before
                    // prepare and play.
                    player.setRepeatMode(0);
                    player.setMediaItem(mediaItem);
                    player.prepare();
                    player.play();
                    // For "playVideo", VideoActivity is started from the plugin's activity after
                    // playback begins.
                    if (Checks.equal(args.getAction(), "playVideo")) {
                        activity.startActivity(new Intent(activity, VideoActivity.class));
                    }
                    invoke.resolve(plugin.snapshot());
                } else {
                    invoke.reject("请重新选择对应的音频或视频文件");
                }
                return unit;
            }
            case 7: {
                PlayerController player = (PlayerController) controller;
                Unit unit = Unit.INSTANCE;
                Uri uri = Uri.parse(args.getUrl());
                boolean https = Checks.equal(uri.getScheme(), "https");
                boolean invalid = false;
                // A URL is accepted only if it uses https, has a non-blank host, carries no user
                // info and is at most 4096 characters long. For example, an http URL or one with
                // user:pass@ is rejected.
                if (!https || uri.getHost() == null || StringUtils.isBlank(uri.getHost()) || uri.getUserInfo() != null || args.getUrl().length() > 4096) {
                    invalid = true;
                }
                if (invalid) {
                    invoke.reject("验证链接必须是无用户名密码的 HTTPS 音视频 URL");
                    return unit;
                }
                player.setRepeatMode(0);
                ClippingBuilder clipping = new ClippingBuilder();
                DrmBuilder drm = new DrmBuilder();
                List streamKeys = Collections.emptyList();
                FrozenList subtitles = FrozenList.EMPTY;
                LiveSettingsBuilder live = new LiveSettingsBuilder();
                RequestInfo request = RequestInfo.EMPTY;
                MetadataBuilder metadataBuilder = new MetadataBuilder();
                metadataBuilder.title = "HTTPS 播放验证";
                MediaMetadata metadata = new MediaMetadata(metadataBuilder);
                Assertions.checkState(drm.licenseUri == null || drm.scheme != null);
                MediaSourceSpec source = new MediaSourceSpec(uri, null, drm.scheme != null ? new DrmSettings(drm) : null, null, streamKeys, null, subtitles, Player.TIME_UNSET);
                // The item gets an empty media id and a fixed title, unlike the local file branch.
                MediaItem mediaItem = new MediaItem("", new ClippingSettings(clipping), source, new LiveSettings(live), metadata, request);
                player.setMediaItem(mediaItem);
                player.prepare();
                player.play();
                invoke.resolve(plugin.snapshot());
                return unit;
            }
            default: {
                PlayerController player = (PlayerController) controller;
                Unit unit = Unit.INSTANCE;
                String action = args.getAction();
                int hashCode = action.hashCode();
                // The same hash-then-equals dispatch as the transport branch; an unmatched action
                // still resolves with a snapshot.
                if (hashCode == 3540994) {
                    if (action.equals("stop")) {
                        // Stop saves the resume position, then cancels the sleep timer, then stops
                        // and empties the player. Each service step is skipped when the service or
                        // its monitor is missing.
                        PlaybackService service = PlaybackService.instance;
                        if (service != null) {
                            PlaybackResumeController monitor = service.playbackMonitor;
                            if (monitor != null) {
                                monitor.saveResumePosition(true);
                            }
                        }
                        PlaybackService timerService = PlaybackService.instance;
                        if (timerService != null) {
                            PlaybackResumeController monitor = timerService.playbackMonitor;
                            if (monitor != null) {
                                monitor.cancelSleepTimer();
                            }
                        }
                        player.stop();
                        player.clearMediaItems();
                    }
                } else if (hashCode == 3526264) {
                    if (action.equals("seek")) {
                        // A blank itemId skips the item check, so such a seek applies to whatever
                        // is playing.
                        if (!StringUtils.isBlank(args.getItemId())) {
                            MediaItem current = player.getCurrentMediaItem();
                            if (!Checks.equal(current != null ? current.mediaId : null, args.getItemId())) {
                                invoke.reject("歌曲已切换，请点击当前歌曲的歌词");
                                return unit;
                            }
                        }
                        long positionMs = args.getPositionMs();
                        // Negative positions are raised to 0; no upper bound is applied here.
                        if (positionMs < 0) {
                            positionMs = 0;
                        }
                        player.seekTo(positionMs);
                    }
                } else if (hashCode == -934426579) {
                    if (action.equals("resume")) {
                        // Resuming in playback state 4 first seeks to 0, so play starts from the
                        // beginning of the item.
                        if (player.getPlaybackState() == 4) {
                            player.seekTo(0L);
                        }
                        player.play();
                    }
                } else if (hashCode == 106440182 && action.equals("pause")) {
                    player.pause();
                }
                invoke.resolve(plugin.snapshot());
                return unit;
            }
        }
    }

    /**
     * kind is stored as given, and any value outside 0 to 7 reaches the default branch.
     */
    public MediaCommandTask(Invoke invoke, LorvazaMediaPlugin plugin, MediaArgs args, int kind) {
        this.kind = kind;
        this.args = args;
        this.invoke = invoke;
        this.plugin = plugin;
    }
}
