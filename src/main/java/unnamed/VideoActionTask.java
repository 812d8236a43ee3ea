/*
 * Runs one video-screen action chosen by an integer id when invoke is called, always returning
 * Unit.INSTANCE. Some ids act at once on the activity's player, its orientation or its lock state.
 * Others open dialogs, and most of those read settings from the running PlaybackService. Several
 * dialogs get a new VideoActionTask whose id leads to the settings dialog, so one class covers
 * both the first action and its follow-up.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.BaseBundle;
import android.view.View;

import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoActionTask implements Action {

    /**
     * Picks the switch branch in invoke: ids 0 to 27 each have a case, and any other value unlocks
     * the screen.
     */
    public final int actionId;

    public final VideoActivity activity;

    public VideoActionTask(VideoActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        float heightFraction;
        String text;
        // Many ids share a result: 1, 7, 20, 21, 22, 24, 25 and 27 all show the settings dialog.
        switch (this.actionId) {
            case 0:
                PlayerController player = activity.player;
                if (player != null) {
                    MediaItem currentItem = player.getCurrentMediaItem();
                    // A missing item or media id becomes an empty string, so isVideoSource always
                    // gets a non-null argument.
                    if (currentItem == null || (text = currentItem.mediaId) == null) {
                        text = "";
                    }
                    if (VideoActivity.isVideoSource(text)) {
                        // The ticket counter goes up before stop runs, and playback only stops
                        // when the current item is a video source; the activity finishes in every
                        // case.
                        CloudPlaylistResolver.playTickets.incrementAndGet();
                        player.stop();
                    }
                }
                activity.finish();
                return Unit.INSTANCE;
            case 1:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            case 2:
                // The requested orientation depends on the current state: sensor landscape when the
                // activity is not landscape, user portrait when it is.
                activity.setRequestedOrientation(!activity.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                return Unit.INSTANCE;
            case 3:
                // With no player yet, the service connection starts instead of the player action.
                if (activity.player == null) {
                    activity.connectService();
                } else {
                    activity.runWithPlayer(new EntryMapper(9));
                }
                return Unit.INSTANCE;
            case 4:
                activity.runWithPlayer(new EntryMapper(13));
                return Unit.INSTANCE;
            case 5:
                activity.runWithPlayer(new EntryMapper(12));
                return Unit.INSTANCE;
            case 6:
                activity.runWithPlayer(new EntryMapper(11));
                return Unit.INSTANCE;
            case 7:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            case 8:
                PlayerController seekPlayer = activity.player;
                if (seekPlayer != null) {
                    MediaItem seekItem = seekPlayer.getCurrentMediaItem();
                    // Here a missing media id stays null instead of empty, because then no seek
                    // dialog opens.
                    if (seekItem == null || (text = seekItem.mediaId) == null) {
                        text = null;
                    }
                    if (text != null) {
                        // The item index is read when the dialog opens and goes to
                        // SeekInputHandler with the media id, so the input goes to the item that
                        // was playing then.
                        int index = seekPlayer.getCurrentMediaItemIndex();
                        activity.showValueDialog("跳转时间", "", "输入秒、分:秒或时:分:秒，如90、01:30。总时长 ".concat(TimeText.format(activity.getDurationMs())), false, new SeekInputHandler(activity, text, index));
                    }
                }
                return Unit.INSTANCE;
            case 9:
                activity.showLoopDialog();
                return Unit.INSTANCE;
            case 10:
                activity.setLocked(true);
                return Unit.INSTANCE;
            case 11:
                activity.runWithPlayer(new EntryMapper(10));
                return Unit.INSTANCE;
            case 12:
                activity.showSpeedDialog(true);
                return Unit.INSTANCE;
            case 13:
                // Shows nothing when no service instance exists or it holds no video settings; the
                // same check guards ids 16, 17 and 18.
                PlaybackService service = PlaybackService.instance;
                if (service != null) {
                    VideoSettings settings = service.videoSettings;
                    if (settings != null) {
                        // The VideoActionTask with id 20 that goes to the dialog shows the
                        // settings dialog when it is invoked.
                        VideoActivity.showDialogWithDefaults(activity, "画面显示", null, new VideoActionTask(activity, 20), new ServiceDialogContent(0, settings, activity), 2);
                    }
                }
                return Unit.INSTANCE;
            case 14:
                activity.showTrackDialog(1);
                return Unit.INSTANCE;
            case 15:
                activity.showTrackDialog(3);
                return Unit.INSTANCE;
            case 16:
                PlaybackService timerService = PlaybackService.instance;
                if (timerService != null) {
                    VideoSettings timerSettings = timerService.videoSettings;
                    if (timerSettings != null) {
                        int timerMaxHeight = activity.dp(480);
                        View timerRoot = activity.rootLayout;
                        if (timerRoot == null) {
                            // If throwUninitialized were ever to return, throw null would still
                            // end this branch with a NullPointerException, so the height code
                            // never reads a null root.
                            Checks.throwUninitialized("root");
                            throw null;
                        }
                        // The height is 85% of the root layout, capped at 480 dp; for example a
                        // root 1000 px tall gives 850 px unless dp(480) is smaller.
                        int timerHeight = Math.min(timerMaxHeight, (int) (timerRoot.getHeight() * 0.85f));
                        activity.showDialog("定时停止播放", timerHeight, new VideoActionTask(activity, 25), new ServiceDialogContent(2, timerSettings, activity));
                    }
                }
                return Unit.INSTANCE;
            case 17:
                PlaybackService skipService = PlaybackService.instance;
                if (skipService != null) {
                    VideoSettings skipSettings = skipService.videoSettings;
                    if (skipSettings != null) {
                        int skipMaxHeight = activity.dp(420);
                        View skipRoot = activity.rootLayout;
                        if (skipRoot == null) {
                            Checks.throwUninitialized("root");
                            throw null;
                        }
                        // Same sizing as the timer dialog but capped at 420 dp; the follow-up task
                        // with id 24 shows the settings dialog.
                        int skipHeight = Math.min(skipMaxHeight, (int) (skipRoot.getHeight() * 0.85f));
                        activity.showDialog("片头／片尾设置", skipHeight, new VideoActionTask(activity, 24), new ServiceDialogContent(1, skipSettings, activity));
                    }
                }
                return Unit.INSTANCE;
            case 18:
                PlaybackService holdService = PlaybackService.instance;
                if (holdService != null) {
                    VideoSettings holdSettings = holdService.videoSettings;
                    if (holdSettings != null) {
                        // The stored value is a percentage shown as a multiplier, so a hold
                        // percent of 150 appears in the field as "1.5".
                        activity.showValueDialog("长按倍速", String.valueOf(((float) holdSettings.getHoldPercent()) / 100.0f), "1～4倍，步长0.25；松手恢复原速度。", true, new PluginCallback(activity, holdSettings));
                    }
                }
                return Unit.INSTANCE;
            case 19:
                activity.showSpeedDialog(false);
                return Unit.INSTANCE;
            case 20:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            case 21:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            case 22:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            case 23:
                PlayerController volumePlayer = activity.player;
                if (volumePlayer != null) {
                    // The volume dialog is built from this player, so nothing opens before a
                    // player exists.
                    VideoActivity.showDialogWithDefaults(activity, "应用音量", null, null, new WebTaskCallback(3, activity, volumePlayer), 6);
                }
                return Unit.INSTANCE;
            case 24:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            case 25:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            case 26:
                PlayerController playlistPlayer = activity.player;
                if (playlistPlayer != null) {
                    // Builds one entry for each index from 0 up to, but not including, the media
                    // item count; with an empty playlist the loop adds nothing.
                    IntRange range = MathUtils.until(0, playlistPlayer.getMediaItemCount());
                    ArrayList entries = new ArrayList(IterableSizes.sizeOrDefault(range));
                    Iterator iterator = range.iterator();
                    while (true) {
                        IntProgressionIterator indices = (IntProgressionIterator) iterator;
                        // The range iterator is read as an IntProgressionIterator, and the loop
                        // ends when its hasMore flag goes false.
                        if (!indices.hasMore) {
                            break;
                        }
                        int itemIndex = indices.nextInt();
                        MediaItem item = playlistPlayer.getMediaItemAt(itemIndex);
                        String mediaId = item.mediaId;
                        MediaMetadata metadata = item.mediaMetadata;
                        CharSequence titleText = metadata.title;
                        if (titleText != null) {
                            text = titleText.toString();
                        } else {
                            text = null;
                        }
                        String title = text != null ? text : "";
                        // A null or blank title is replaced by a fixed placeholder, so no entry
                        // shows an empty name.
                        if (StringUtils.isBlank(title)) {
                            title = "未命名视频";
                        }
                        BaseBundle extras = metadata.extras;
                        // Missing extras give a duration of 0; present extras give getLong's
                        // value, which is also 0 when the key is absent.
                        Long duration = extras != null ? Long.valueOf(extras.getLong("durationMs")) : null;
                        entries.add(new VideoPlaylistEntry(itemIndex, mediaId, title, duration != null ? duration.longValue() : 0L));
                    }
                    // The position shown counts from 1; for example current index 1 of 3 entries
                    // gives "2 / 3".
                    String dialogTitle = "播放列表 · " + (playlistPlayer.getCurrentMediaItemIndex() + 1) + " / " + entries.size();
                    View playlistRoot = activity.rootLayout;
                    if (playlistRoot == null) {
                        Checks.throwUninitialized("root");
                        throw null;
                    }
                    // A portrait screen uses 70% of the root height, and landscape uses 85%.
                    if (!activity.isLandscape()) {
                        heightFraction = 0.7f;
                    } else {
                        heightFraction = 0.85f;
                    }
                    int height = (int) (playlistRoot.getHeight() * heightFraction);
                    int minHeight = activity.dp(200);
                    // Very short layouts are raised to at least 200 dp; for example a root 250 px
                    // tall in portrait gives 175 px, which then becomes dp(200) when that is
                    // larger.
                    if (height < minHeight) {
                        height = minHeight;
                    }
                    VideoActivity.showDialogWithDefaults(activity, dialogTitle, height, null, new PlaylistDialogContent(activity, playlistPlayer, entries, 2), 4);
                }
                return Unit.INSTANCE;
            case 27:
                activity.showSettingsDialog();
                return Unit.INSTANCE;
            // Id 10 locks the screen, and every id with no case of its own lands here and unlocks
            // it.
            default:
                activity.setLocked(false);
                return Unit.INSTANCE;
        }
    }
}
