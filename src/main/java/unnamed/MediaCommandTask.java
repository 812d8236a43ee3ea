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
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs one plugin command against the player, and caseIndex picks the branch. Branches that read
 * obj cast it to PlayerController, so callers for those indexes must pass one. Most branches
 * settle the invoke themselves, with d carrying a snapshot on success or b carrying a message.
 */
public final class MediaCommandTask implements Callback {
    public final int caseIndex;
    public final Invoke invoke;
    public final MediaArgs args;
    public final LorvazaMediaPlugin plugin;

    /**
     * This constructor always fixes caseIndex to 6, the local-file playback branch.
     */
    public MediaCommandTask(LorvazaMediaPlugin plugin, Invoke invoke, MediaArgs args) {
        this.caseIndex = 6;
        this.plugin = plugin;
        this.invoke = invoke;
        this.args = args;
    }

    @Override
    public final Object execute(Object obj) {
        AtomicLong atomicLong;
        switch (this.caseIndex) {
            case 0:
                MediaArgs mediaArgs = this.args;
                Invoke invoke = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin = this.plugin;
                try {
                    atomicLong = PlaybackService.idSequence;
                    PlaybackService service = PlaybackService.instance;
                    // A missing service and a service without an equalizer controller both get the
                    // same "not connected" error.
                    EqualizerController equalizerController = service != null ? service.audioDeviceListener : null;
                    if (equalizerController == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    equalizerController.handleCommand(mediaArgs.getEqBand(), mediaArgs.getEqLevel(), mediaArgs.getAction(), mediaArgs.getEqPreset(), mediaArgs.getEqSignature(), mediaArgs.getEnabled());
                    invoke.resolve(lorvazaMediaPlugin.snapshot());
                } catch (Exception e) {
                    // A null exception message falls back to a fixed text, so b never receives
                    // null. The other catch blocks below follow the same rule.
                    String message = e.getMessage();
                    if (message == null) {
                        message = "均衡器操作未完成，请重试";
                    }
                    invoke.reject(message);
                }
                return cm1.a;
            case 1:
                MediaArgs mediaArgs2 = this.args;
                Invoke invoke2 = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin2 = this.plugin;
                PlayerController playerController2 = (PlayerController) obj;
                try {
                    atomicLong = PlaybackService.idSequence;
                    PlaybackService service2 = PlaybackService.instance;
                    if (service2 == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    co0 current = playerController2.currentItem();
                    // Rejects the command if the player has moved to another item since the
                    // request was built. This way the action cannot land on a different song.
                    if (!Checks.equal(current != null ? current.a : null, mediaArgs2.getItemId())) {
                        throw new IllegalStateException("媒体已切换，请重新操作");
                    }
                    // An unlisted action, or a missing monitor or A-B controller, changes nothing
                    // but still replies with a success snapshot.
                    switch (mediaArgs2.getAction()) {
                        case "musicTimerMode":
                            PlaybackResumeController playbackResumeController = service2.playbackMonitor;
                            if (playbackResumeController != null) {
                                playbackResumeController.setFinishCurrent(mediaArgs2.getEnabled());
                                break;
                            } else {
                                break;
                            }
                        case "abLoop":
                            LoopRange abLoopController = service2.mediaListener;
                            if (abLoopController != null) {
                                abLoopController.apply(mediaArgs2.getPoint());
                            }
                            break;
                        case "audioJump":
                            boolean z = false;
                            // Jumping needs three things: the song found by
                            // AlarmActivity.findSong, a seekable current item, and support for
                            // command 5.
                            if (AlarmActivity.findSong(mediaArgs2.getItemId()) != null && playerController2.isCurrentSeekable() && playerController2.isCommandSupported(5)) {
                                z = true;
                            }
                            if (!z) {
                                throw new IllegalStateException("当前歌曲暂不支持定位");
                            }
                            long position = playerController2.currentPositionMs();
                            long duration = playerController2.getDuration();
                            int seconds = mediaArgs2.getSeconds();
                            Long l = null;
                            // Only offsets from -300 to -1 and from 1 to 300 seconds are accepted,
                            // and only when the duration is positive. An offset of 0 yields no
                            // target and is rejected.
                            if (duration > 0 && ((-300 <= seconds && seconds < 0) || (1 <= seconds && seconds < 301))) {
                                // Example with duration 60000: at position 10000, -15 gives 10000
                                // - 15000 = -5000, which floors to 0. At 50000, +30 gives
                                // min(30000, 10000) + 50000 = 60000, so the jump stops at the end.
                                long clamped = Bounds.clampLong(position, 0L, duration);
                                long abs = Math.abs((long) seconds) * 1000L;
                                if (seconds < 0) {
                                    long target = clamped - abs;
                                    l = Long.valueOf(target < 0 ? 0L : target);
                                } else {
                                    l = Long.valueOf(Math.min(abs, duration - clamped) + clamped);
                                }
                            }
                            if (l == null) {
                                throw new IllegalStateException("跳转时间无效");
                            }
                            long longValue = l.longValue();
                            if (playerController2.playbackState() == 4) {
                                playerController2.pausePlayback();
                            }
                            playerController2.seekToMs(longValue);
                            break;
                        case "audioGoto":
                            boolean z2 = false;
                            if (AlarmActivity.findSong(mediaArgs2.getItemId()) != null && playerController2.isCurrentSeekable() && playerController2.isCommandSupported(5)) {
                                z2 = true;
                            }
                            Long valueOf = null;
                            if (z2) {
                                long positionMs = mediaArgs2.getPositionMs();
                                long duration2 = playerController2.getDuration();
                                // The target must lie in [0, duration). With duration 60000, 59999
                                // is accepted and 60000 is refused.
                                if (duration2 > 0 && positionMs >= 0 && positionMs < duration2) {
                                    valueOf = Long.valueOf(positionMs);
                                }
                                if (valueOf != null) {
                                    if (playerController2.playbackState() == 4) {
                                        playerController2.pausePlayback();
                                    }
                                    playerController2.seekToMs(mediaArgs2.getPositionMs());
                                    break;
                                } else {
                                    throw new IllegalStateException("跳转时间须小于音频总时长，且歌曲支持定位");
                                }
                            } else {
                                throw new IllegalStateException("跳转时间须小于音频总时长，且歌曲支持定位");
                            }
                        case "audioJumpStep":
                            if (AlarmActivity.findSong(mediaArgs2.getItemId()) == null) {
                                throw new IllegalStateException("请先打开歌曲");
                            }
                            PlaybackResumeController playbackResumeController2 = service2.playbackMonitor;
                            if (playbackResumeController2 != null) {
                                int seconds2 = mediaArgs2.getSeconds();
                                boolean z3 = false;
                                if (1 <= seconds2 && seconds2 < 301) {
                                    z3 = true;
                                }
                                if (z3) {
                                    // The value is committed to prefs first, and the field changes
                                    // only if the write succeeds. A failed write leaves both at
                                    // the old value.
                                    if (playbackResumeController2.prefs.edit().putInt("jumpSeconds", seconds2).commit()) {
                                        playbackResumeController2.jumpSeconds = seconds2;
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
                    invoke2.resolve(lorvazaMediaPlugin2.snapshot());
                } catch (Exception e2) {
                    String message2 = e2.getMessage();
                    if (message2 == null) {
                        message2 = "操作未完成，请重试";
                    }
                    invoke2.reject(message2);
                }
                return cm1.a;
            case 2:
                MediaArgs mediaArgs3 = this.args;
                Invoke invoke3 = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin3 = this.plugin;
                try {
                    atomicLong = PlaybackService.idSequence;
                    PlaybackService service3 = PlaybackService.instance;
                    PlaybackResumeController playbackResumeController3 = service3 != null ? service3.playbackMonitor : null;
                    if (playbackResumeController3 == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    // "musicTimer" sets the sleep timer in minutes; any other action replays the
                    // given item from its start.
                    if (Checks.equal(mediaArgs3.getAction(), "musicTimer")) {
                        playbackResumeController3.startSleepTimer(mediaArgs3.getMinutes());
                    } else {
                        playbackResumeController3.playFromStart(mediaArgs3.getItemId());
                    }
                    invoke3.resolve(lorvazaMediaPlugin3.snapshot());
                } catch (Exception e3) {
                    String message3 = e3.getMessage();
                    if (message3 == null) {
                        message3 = "操作未完成，请重试";
                    }
                    invoke3.reject(message3);
                }
                return cm1.a;
            case 3:
                MediaArgs mediaArgs4 = this.args;
                Invoke invoke4 = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin4 = this.plugin;
                PlayerController playerController4 = (PlayerController) obj;
                try {
                    atomicLong = PlaybackService.idSequence;
                    PlaybackService service4 = PlaybackService.instance;
                    if (service4 == null) {
                        throw new IllegalStateException("播放服务未连接");
                    }
                    PlaybackResumeController playbackResumeController4 = service4.playbackMonitor;
                    if (playbackResumeController4 != null) {
                        // The resume position is saved before the queue edit, while the playing
                        // item is still current.
                        playbackResumeController4.saveResumePosition(true);
                    }
                    QueueEditor.edit(playerController4, mediaArgs4.getRevision(), service4.instanceId, mediaArgs4.getIndex(), mediaArgs4.getItemId(), mediaArgs4.getAction());
                    // Once the queue is cleared or left empty, the sleep timer is cancelled.
                    if (Checks.equal(mediaArgs4.getAction(), "queueClear") || playerController4.itemCount() == 0) {
                        PlaybackResumeController playbackResumeController5 = service4.playbackMonitor;
                        if (playbackResumeController5 != null) {
                            playbackResumeController5.cancelSleepTimer();
                        }
                    }
                    invoke4.resolve(lorvazaMediaPlugin4.snapshot());
                } catch (Exception e4) {
                    String message4 = e4.getMessage();
                    if (message4 == null) {
                        message4 = "队列操作未完成，请重试";
                    }
                    invoke4.reject(message4);
                }
                return cm1.a;
            case 4:
                MediaArgs mediaArgs5 = this.args;
                Invoke invoke5 = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin5 = this.plugin;
                PlayerController playerController5 = (PlayerController) obj;
                cm1 unit = cm1.a;
                co0 current2 = playerController5.currentItem();
                // Lyrics are only served for the item that is playing now.
                if (current2 == null || !Checks.equal(current2.a, mediaArgs5.getItemId())) {
                    invoke5.reject("请播放这首歌曲后再获取歌词");
                    return unit;
                }
                String str = current2.a;
                AtomicLong atomicLong2 = CloudPlaylistResolver.playTickets;
                // The item counts as audio if the third id part is "audio", or else if
                // MediaKinds.kindOf reports "audio". A non-null parts list must hold at least
                // three entries.
                List parts = MediaIds.parts(str);
                if (!Checks.equal(parts != null ? (String) parts.get(2) : null, "audio")) {
                    if (!Checks.equal(MediaKinds.kindOf(str), "audio")) {
                        invoke5.reject("请播放这首歌曲后再获取歌词");
                        return unit;
                    }
                }
                long duration3 = playerController5.getDuration();
                // The duration is the player's value when positive. Otherwise it comes from
                // "durationMs" in the item's extras, or 0 when there are no extras.
                Long valueOf2 = duration3 > 0 ? Long.valueOf(duration3) : null;
                long longValue2;
                if (valueOf2 != null) {
                    longValue2 = valueOf2.longValue();
                } else {
                    BaseBundle bundle = current2.d.K;
                    longValue2 = bundle != null ? bundle.getLong("durationMs") : 0L;
                }
                // "lyricsApply" replies synchronously. Any other action hands the invoke to
                // LyricsFetchTask on the plugin executor, so this branch returns before the invoke
                // is settled.
                if (Checks.equal(mediaArgs5.getAction(), "lyricsApply")) {
                    try {
                        JSObject jSObject = new JSObject(Objects.requireNonNull(lorvazaMediaPlugin5.lyrics().applySearchLyrics(str, mediaArgs5.getSelectionToken()).toString()));
                        invoke5.resolve(jSObject);
                        return unit;
                    } catch (Exception e5) {
                        // Only ApiException carries a user-facing message; all other failures
                        // get a generic text.
                        invoke5.reject(e5 instanceof ApiException ? ((ApiException) e5).message : "歌词未能保存，请重试");
                        return unit;
                    }
                } else {
                    lorvazaMediaPlugin5.executor.execute(new LyricsFetchTask(mediaArgs5, lorvazaMediaPlugin5, current2, longValue2, invoke5));
                    return unit;
                }
            case 5:
                MediaArgs mediaArgs6 = this.args;
                Invoke invoke6 = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin6 = this.plugin;
                PlayerController playerController6 = (PlayerController) obj;
                cm1 unit2 = cm1.a;
                String action = mediaArgs6.getAction();
                // The switch runs on the hash and each branch then confirms with equals. The outer
                // else is the "previous" case, and an unknown action still replies with a
                // snapshot.
                int hashCode = action.hashCode();
                if (hashCode != -1273775369) {
                    if (hashCode == 3377907) {
                        // With no next item, "next" does nothing yet still replies with success.
                        if (action.equals("next") && playerController6.hasNextItem()) {
                            playerController6.skipToNext();
                            playerController6.startPlayback();
                        }
                    } else if (hashCode == -810883302) {
                        if (action.equals("volume")) {
                            // The volume is clamped to [0, 1], so 1.4 becomes 1.0 and -0.2 becomes
                            // 0.0.
                            playerController6.setVolumeLevel(Bounds.clampFloat(mediaArgs6.getVolume(), 0.0f, 1.0f));
                        }
                    } else if (hashCode == 3273774) {
                        if (action.equals("jump")) {
                            atomicLong = PlaybackService.idSequence;
                            PlaybackService service5 = PlaybackService.instance;
                            // An index only has meaning for the playlist the client saw. A missing
                            // service or a revision that differs from instanceId rejects the jump.
                            if (!(service5 != null && mediaArgs6.getRevision() == service5.instanceId)) {
                                invoke6.reject("播放列表已改变，请重试");
                                return unit2;
                            }
                            boolean z4 = false;
                            int count = playerController6.itemCount();
                            int index = mediaArgs6.getIndex();
                            // The index must lie in [0, itemCount).
                            if (index >= 0 && index < count) {
                                z4 = true;
                            }
                            if (z4) {
                                playerController6.jumpToItem(mediaArgs6.getIndex(), 0L);
                                playerController6.startPlayback();
                            } else {
                                invoke6.reject("播放列表已改变，请重试");
                                return unit2;
                            }
                        }
                    } else if (hashCode == 108405416) {
                        if (action.equals("retry")) {
                            co0 current3 = playerController6.currentItem();
                            if (current3 != null) {
                                atomicLong = PlaybackService.idSequence;
                                PlaybackService service6 = PlaybackService.instance;
                                if (service6 != null) {
                                    // Drops the cached stream entry for the current item before
                                    // re-preparing it.
                                    service6.getStreams().uriCache.remove(current3.a);
                                }
                            }
                            atomicLong = PlaybackService.idSequence;
                            PlaybackService service7 = PlaybackService.instance;
                            if (service7 != null) {
                                // The stored error is cleared so the failed attempt's error is not
                                // left on the service.
                                service7.label = "";
                            }
                            playerController6.prepareItem();
                            playerController6.startPlayback();
                        }
                    } else if (hashCode == 546866333) {
                        if (action.equals("setRepeat")) {
                            String mode = mediaArgs6.getMode();
                            // "all" maps to 2, "one" to 1, and anything else to 0.
                            playerController6.setRepeat(Checks.equal(mode, "all") ? 2 : Checks.equal(mode, "one") ? 1 : 0);
                        }
                    } else if (hashCode == 751030327) {
                        if (action.equals("setShuffle")) {
                            playerController6.setShuffle(mediaArgs6.getEnabled());
                        }
                    } else if (hashCode == 1404354821 && action.equals("setSpeed")) {
                        // Only these six speeds are allowed, matched exactly, so 1.1 is refused.
                        // Any speed is refused when command 13 is unsupported.
                        if (ArrayUtils.listOf(new Float[]{Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f), Float.valueOf(1.25f), Float.valueOf(1.5f), Float.valueOf(2.0f)}).contains(Float.valueOf(mediaArgs6.getSpeed())) && playerController6.isCommandSupported(13)) {
                            playerController6.setSpeed(mediaArgs6.getSpeed());
                        } else {
                            invoke6.reject("当前无法设置此播放速度");
                            return unit2;
                        }
                    }
                } else if (action.equals("previous")) {
                    // More than 3000 ms into the item, "previous" restarts it. Otherwise it moves
                    // back when a previous item exists, and playback starts either way.
                    if (playerController6.currentPositionMs() > 3000) {
                        playerController6.seekToMs(0L);
                    } else if (playerController6.hasPreviousItem()) {
                        playerController6.skipToPrevious();
                    }
                    playerController6.startPlayback();
                }
                invoke6.resolve(lorvazaMediaPlugin6.snapshot());
                return unit2;
            case 6:
                final LorvazaMediaPlugin lorvazaMediaPlugin7 = this.plugin;
                Invoke invoke7 = this.invoke;
                MediaArgs mediaArgs7 = this.args;
                PlayerController playerController7 = (PlayerController) obj;
                cm1 unit3 = cm1.a;
                final Uri l = lorvazaMediaPlugin7.selectedUri();
                final Activity activity = lorvazaMediaPlugin7.activity;
                SharedPreferences sharedPreferences = lorvazaMediaPlugin7.prefs;
                if (l == null) {
                    invoke7.reject("请先选择文件");
                    return unit3;
                }
                // The stored kind defaults to "audio" when none was saved.
                String string = sharedPreferences.getString("kind", "audio");
                // True when the request and the stored kind disagree: "playVideo" on an audio
                // file, or any other action on a video file.
                boolean z5 = Checks.equal(mediaArgs7.getAction(), "playVideo") != Checks.equal(string, "video");
                String str2 = string;
                if (!z5) {
                    SeekState seekState = new SeekState();
                    DrmConfig drmConfig = new DrmConfig();
                    List emptyList = Collections.emptyList();
                    FrozenListCursor emptyCursor = FrozenLists.EMPTY_CURSOR;
                    FrozenList emptyFrozenList = FrozenList.EMPTY;
                    ExtractorHolder extractorHolder = new ExtractorHolder();
                    PlaylistMeta playlistMeta = PlaylistMeta.DEFAULT;
                    String str3 = Checks.equal(str2, "video") ? "local-video" : "local-audio";
                    TrackInfo trackInfo = new TrackInfo();
                    trackInfo.title = sharedPreferences.getString("name", "本地文件");
                    ho0 metadata = new ho0(trackInfo);
                    StateChecks.check(drmConfig.licenseUri == null || drmConfig.uuid != null);
                    MediaSourceSpec mediaSourceSpec = new MediaSourceSpec(l, null, drmConfig.uuid != null ? new DrmSettings(drmConfig) : null, null, emptyList, null, emptyFrozenList, -9223372036854775807L);
                    co0 mediaItem = new co0(str3, new DataSpecHolder(seekState), mediaSourceSpec, new SampleQueueHolder(extractorHolder), metadata, playlistMeta);
                    // Repeat is turned off before the single chosen file replaces the player's
                    // item.
                    playerController7.setRepeat(0);
                    playerController7.setItem(mediaItem);
                    playerController7.prepareItem();
                    playerController7.startPlayback();
                    if (Checks.equal(mediaArgs7.getAction(), "playVideo")) {
                        // The video screen opens only after playback has started on the shared
                        // player.
                        activity.startActivity(new Intent(activity, VideoActivity.class));
                    }
                    invoke7.resolve(lorvazaMediaPlugin7.snapshot());
                } else {
                    invoke7.reject("请重新选择对应的音频或视频文件");
                }
                return unit3;
            case 7:
                final MediaArgs mediaArgs8 = this.args;
                Invoke invoke8 = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin8 = this.plugin;
                PlayerController playerController8 = (PlayerController) obj;
                cm1 unit4 = cm1.a;
                Uri parse = Uri.parse(mediaArgs8.getUrl());
                boolean https = Checks.equal(parse.getScheme(), "https");
                boolean z6 = false;
                // A link is accepted only if it is https, has a host, has no user info and is at
                // most 4096 characters long.
                if (!https || parse.getHost() == null || hg1.Z(parse.getHost()) || parse.getUserInfo() != null || mediaArgs8.getUrl().length() > 4096) {
                    z6 = true;
                }
                if (z6) {
                    invoke8.reject("验证链接必须是无用户名密码的 HTTPS 音视频 URL");
                    return unit4;
                }
                playerController8.setRepeat(0);
                SeekState seekState2 = new SeekState();
                DrmConfig drmConfig2 = new DrmConfig();
                List emptyList2 = Collections.emptyList();
                FrozenListCursor emptyCursor2 = FrozenLists.EMPTY_CURSOR;
                FrozenList emptyFrozenList2 = FrozenList.EMPTY;
                ExtractorHolder extractorHolder2 = new ExtractorHolder();
                PlaylistMeta playlistMeta2 = PlaylistMeta.DEFAULT;
                TrackInfo trackInfo2 = new TrackInfo();
                trackInfo2.title = "HTTPS 播放验证";
                ho0 metadata2 = new ho0(trackInfo2);
                StateChecks.check(drmConfig2.licenseUri == null || drmConfig2.uuid != null);
                MediaSourceSpec mediaSourceSpec2 = new MediaSourceSpec(parse, null, drmConfig2.uuid != null ? new DrmSettings(drmConfig2) : null, null, emptyList2, null, emptyFrozenList2, -9223372036854775807L);
                // The verification item uses an empty id.
                co0 mediaItem2 = new co0("", new DataSpecHolder(seekState2), mediaSourceSpec2, new SampleQueueHolder(extractorHolder2), metadata2, playlistMeta2);
                playerController8.setItem(mediaItem2);
                playerController8.prepareItem();
                playerController8.startPlayback();
                invoke8.resolve(lorvazaMediaPlugin8.snapshot());
                return unit4;
            default:
                MediaArgs mediaArgs9 = this.args;
                Invoke invoke9 = this.invoke;
                LorvazaMediaPlugin lorvazaMediaPlugin9 = this.plugin;
                PlayerController playerController9 = (PlayerController) obj;
                cm1 unit5 = cm1.a;
                String action2 = mediaArgs9.getAction();
                int hashCode2 = action2.hashCode();
                if (hashCode2 == 3540994) {
                    if (action2.equals("stop")) {
                        // The resume position is saved and the sleep timer cancelled before stop
                        // and clear, while the item is still loaded.
                        atomicLong = PlaybackService.idSequence;
                        PlaybackService service8 = PlaybackService.instance;
                        if (service8 != null) {
                            PlaybackResumeController playbackResumeController6 = service8.playbackMonitor;
                            if (playbackResumeController6 != null) {
                                playbackResumeController6.saveResumePosition(true);
                            }
                        }
                        PlaybackService service9 = PlaybackService.instance;
                        if (service9 != null) {
                            PlaybackResumeController playbackResumeController7 = service9.playbackMonitor;
                            if (playbackResumeController7 != null) {
                                playbackResumeController7.cancelSleepTimer();
                            }
                        }
                        playerController9.stop();
                        playerController9.clearItems();
                    }
                } else if (hashCode2 == 3526264) {
                    if (action2.equals("seek")) {
                        if (!hg1.Z(mediaArgs9.getItemId())) {
                            // Comparing against the current item keeps a lyric tap from an earlier
                            // song from seeking the new one.
                            co0 current4 = playerController9.currentItem();
                            if (!Checks.equal(current4 != null ? current4.a : null, mediaArgs9.getItemId())) {
                                invoke9.reject("歌曲已切换，请点击当前歌曲的歌词");
                                return unit5;
                            }
                        }
                        long positionMs2 = mediaArgs9.getPositionMs();
                        // Negative positions become 0, so -250 seeks to 0. There is no upper clamp
                        // here.
                        if (positionMs2 < 0) {
                            positionMs2 = 0;
                        }
                        playerController9.seekToMs(positionMs2);
                    }
                } else if (hashCode2 == -934426579) {
                    if (action2.equals("resume")) {
                        // In state 4, resume first seeks to 0 so playback starts again from the
                        // beginning.
                        if (playerController9.playbackState() == 4) {
                            playerController9.seekToMs(0L);
                        }
                        playerController9.startPlayback();
                    }
                } else if (hashCode2 == 106440182 && action2.equals("pause")) {
                    playerController9.pausePlayback();
                }
                invoke9.resolve(lorvazaMediaPlugin9.snapshot());
                return unit5;
        }
    }

    public MediaCommandTask(Invoke invoke, LorvazaMediaPlugin plugin, MediaArgs mediaArgs, int i) {
        this.caseIndex = i;
        this.args = mediaArgs;
        this.invoke = invoke;
        this.plugin = plugin;
    }
}
