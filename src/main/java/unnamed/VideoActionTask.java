package unnamed;

import android.os.BaseBundle;
import android.view.View;

import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps a fixed action id to one activity operation. Ids not listed, including 28 and above, fall
 * to the default branch and unlock the screen.
 */
public final class VideoActionTask implements Action {

    public final int actionId;

    public final VideoActivity activity;

    public VideoActionTask(VideoActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final VideoActivity videoActivity = this.activity;
        float f;
        String str;
        switch (this.actionId) {
            case 0:
                PlayerController playerController = videoActivity.player;
                if (playerController != null) {
                    MediaItem currentItem = playerController.getCurrentItem();
                    // A missing item or id becomes an empty string, so the source check below
                    // never sees null.
                    if (currentItem == null || (str = currentItem.mediaId) == null) {
                        str = "";
                    }
                    // The player is stopped only for video sources, and the counter is bumped
                    // before the stop. The activity always finishes, even without a player.
                    if (VideoActivity.isVideoSource(str)) {
                        CloudPlaylistResolver.idCounter.incrementAndGet();
                        playerController.stop();
                    }
                }
                videoActivity.finish();
                return Unit.INSTANCE;
            case 1:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            case 2:
                // The requested orientation depends on the current state: 6 when the activity is
                // not landscape, 12 when it is.
                videoActivity.setRequestedOrientation(!videoActivity.isLandscape() ? 6 : 12);
                return Unit.INSTANCE;
            case 3:
                // With no player yet, this connects the service instead of running the player
                // action.
                if (videoActivity.player == null) {
                    videoActivity.connectService();
                } else {
                    videoActivity.runWithPlayer(new EntryMapper(9));
                }
                return Unit.INSTANCE;
            case 4:
                videoActivity.runWithPlayer(new EntryMapper(13));
                return Unit.INSTANCE;
            case 5:
                videoActivity.runWithPlayer(new EntryMapper(12));
                return Unit.INSTANCE;
            case 6:
                videoActivity.runWithPlayer(new EntryMapper(11));
                return Unit.INSTANCE;
            case 7:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            case 8:
                PlayerController playerController2 = videoActivity.player;
                if (playerController2 != null) {
                    MediaItem currentItem2 = playerController2.getCurrentItem();
                    // Unlike action 0, a missing id leaves the value null, and then no dialog
                    // opens.
                    if (currentItem2 == null || (str = currentItem2.mediaId) == null) {
                        str = null;
                    }
                    if (str != null) {
                        int index = playerController2.getCurrentIndex();
                        // The captured id and index let the input handler tell whether the playing
                        // item has changed before it seeks.
                        videoActivity.showValueDialog("跳转时间", "", "输入秒、分:秒或时:分:秒，如90、01:30。总时长 ".concat(Assertions.formatDuration(videoActivity.getDurationMs())), false, new SeekInputHandler(videoActivity, str, index));
                    }
                }
                return Unit.INSTANCE;
            case 9:
                videoActivity.showLoopDialog();
                return Unit.INSTANCE;
            case 10:
                videoActivity.setLocked(true);
                return Unit.INSTANCE;
            case 11:
                videoActivity.runWithPlayer(new EntryMapper(10));
                return Unit.INSTANCE;
            case 12:
                videoActivity.showSpeedDialog(true);
                return Unit.INSTANCE;
            case 13:
                PlaybackService service = PlaybackService.instance;
                // These service dialogs open only when both the service instance and its listener
                // exist. Otherwise the action does nothing.
                if (service != null) {
                    ProgressController progressController = service.mediaButtonListener;
                    if (progressController != null) {
                        // Action 20 is passed as the dismiss action, and it reopens the settings
                        // dialog.
                        VideoActivity.showDialogWithDefaults(videoActivity, "画面显示", null, new VideoActionTask(videoActivity, 20), new ServiceDialogContent(0, progressController, videoActivity), 2);
                    }
                }
                return Unit.INSTANCE;
            case 14:
                videoActivity.showTrackDialog(1);
                return Unit.INSTANCE;
            case 15:
                videoActivity.showTrackDialog(3);
                return Unit.INSTANCE;
            case 16:
                PlaybackService service2 = PlaybackService.instance;
                if (service2 != null) {
                    ProgressController progressController2 = service2.mediaButtonListener;
                    if (progressController2 != null) {
                        int dp = videoActivity.dp(480);
                        View view = videoActivity.rootLayout;
                        if (view == null) {
                            Checks.throwUninitialized("root");
                            throw null;
                        }
                        // The height is capped by the smaller of the scaled 480 value and 85% of
                        // the root height. For example, a root height of 1000 gives 850, which is
                        // used if the scaled value is larger.
                        int min = Math.min(dp, (int) (view.getHeight() * 0.85f));
                        // Closing this dialog runs action 25, which returns to settings.
                        videoActivity.showDialog("定时停止播放", min, new VideoActionTask(videoActivity, 25), new ServiceDialogContent(2, progressController2, videoActivity));
                    }
                }
                return Unit.INSTANCE;
            case 17:
                PlaybackService service3 = PlaybackService.instance;
                if (service3 != null) {
                    ProgressController progressController3 = service3.mediaButtonListener;
                    if (progressController3 != null) {
                        int dp2 = videoActivity.dp(420);
                        View view2 = videoActivity.rootLayout;
                        if (view2 == null) {
                            Checks.throwUninitialized("root");
                            throw null;
                        }
                        int min2 = Math.min(dp2, (int) (view2.getHeight() * 0.85f));
                        // Closing this dialog runs action 24, which returns to settings.
                        videoActivity.showDialog("片头／片尾设置", min2, new VideoActionTask(videoActivity, 24), new ServiceDialogContent(1, progressController3, videoActivity));
                    }
                }
                return Unit.INSTANCE;
            case 18:
                PlaybackService service4 = PlaybackService.instance;
                if (service4 != null) {
                    ProgressController progressController4 = service4.mediaButtonListener;
                    if (progressController4 != null) {
                        // The stored value is a percentage and is shown as a factor. For example,
                        // 150 shows as "1.5".
                        videoActivity.showValueDialog("长按倍速", String.valueOf(((float) progressController4.getHoldPercent()) / 100.0f), "1～4倍，步长0.25；松手恢复原速度。", true, new PluginCallback(videoActivity, progressController4));
                    }
                }
                return Unit.INSTANCE;
            case 19:
                videoActivity.showSpeedDialog(false);
                return Unit.INSTANCE;
            case 20:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            case 21:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            case 22:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            case 23:
                PlayerController playerController3 = videoActivity.player;
                if (playerController3 != null) {
                    VideoActivity.showDialogWithDefaults(videoActivity, "应用音量", null, null, new WebTaskCallback(3, videoActivity, playerController3), 6);
                }
                return Unit.INSTANCE;
            case 24:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            case 25:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            case 26:
                PlayerController playerController4 = videoActivity.player;
                if (playerController4 != null) {
                    // Builds one entry per index, from 0 up to but excluding the item count. An
                    // empty playlist gives an empty list.
                    IntRange range = MathUtils.until(0, playerController4.getItemCount());
                    ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(range));
                    Iterator it = range.iterator();
                    while (true) {
                        IntProgressionIterator intProgressionIterator = (IntProgressionIterator) it;
                        if (!intProgressionIterator.hasMore) {
                            break;
                        }
                        int index2 = intProgressionIterator.nextInt();
                        MediaItem item = playerController4.getItemAt(index2);
                        String str2 = item.mediaId;
                        MediaMetadata mediaMetadata = item.metadata;
                        CharSequence charSequence = mediaMetadata.title;
                        if (charSequence != null) {
                            str = charSequence.toString();
                        } else {
                            str = null;
                        }
                        String str3 = str != null ? str : "";
                        // Blank or missing titles are replaced with a placeholder label so every
                        // row has text.
                        if (StringUtils.isBlank(str3)) {
                            str3 = "未命名视频";
                        }
                        BaseBundle baseBundle = mediaMetadata.extras;
                        // A missing extras bundle gives a duration of 0. A bundle without the key
                        // also yields 0, since Bundle.getLong defaults to 0.
                        Long valueOf = baseBundle != null ? Long.valueOf(baseBundle.getLong("durationMs")) : null;
                        arrayList.add(new VideoPlaylistEntry(index2, str2, str3, valueOf != null ? valueOf.longValue() : 0L));
                    }
                    // The index is shown 1-based. For example, index 0 of 5 items reads "1 / 5".
                    String str4 = "播放列表 · " + (playerController4.getCurrentIndex() + 1) + " / " + arrayList.size();
                    View view3 = videoActivity.rootLayout;
                    if (view3 == null) {
                        Checks.throwUninitialized("root");
                        throw null;
                    }
                    // Uses 70% of the root height in portrait and 85% in landscape.
                    if (!videoActivity.isLandscape()) {
                        f = 0.7f;
                    } else {
                        f = 0.85f;
                    }
                    int height = (int) (view3.getHeight() * f);
                    int dp3 = videoActivity.dp(200);
                    // The scaled 200 value is a floor. For example, a 600-pixel portrait root
                    // gives 420, which is raised if the floor is larger.
                    if (height < dp3) {
                        height = dp3;
                    }
                    VideoActivity.showDialogWithDefaults(videoActivity, str4, height, null, new PlaylistDialogContent(videoActivity, playerController4, arrayList, 2), 4);
                }
                return Unit.INSTANCE;
            case 27:
                videoActivity.showSettingsDialog();
                return Unit.INSTANCE;
            default:
                videoActivity.setLocked(false);
                return Unit.INSTANCE;
        }
    }
}
