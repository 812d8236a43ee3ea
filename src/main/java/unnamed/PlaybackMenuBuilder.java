/*
 * Builds the contents of a playback settings panel: when invoked with a LinearLayout, it fills a
 * vertical column with one row per setting, wraps the column in a ScrollView and appends that to
 * the panel. Each row's value text is read at build time from the player and from the settings
 * held by the running PlaybackService, with fixed defaults when no service instance exists. Each
 * row carries an action object that receives the activity. Three of the rows are also stored on
 * the activity, so the same views can be reached after the panel is built.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;
import com.lorvaza.player.R;

/**
 * The four fields are set once and only read in invoke; index, player and mediaId reach the
 * restart row's action, and player also supplies the speed and track labels.
 */
public final class PlaybackMenuBuilder implements Callback {
    public final VideoActivity activity;
    public final PlayerController player;
    public final String mediaId;
    public final int index;

    public PlaybackMenuBuilder(int index, PlayerController player, VideoActivity activity, String mediaId) {
        this.activity = activity;
        this.player = player;
        this.mediaId = mediaId;
        this.index = index;
    }

    @Override
    public final Object invoke(Object panel) {
        // The argument must be a LinearLayout; any other object makes this cast throw
        // ClassCastException.
        LinearLayout list = (LinearLayout) panel;
        final LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        PlaybackService service = PlaybackService.instance;
        // settings stays null when no service instance is set, and each row below then falls back
        // to a default value text.
        VideoSettings settings = service != null ? service.videoSettings : null;
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "从头播放", R.drawable.ic_back15, null, false,
                new RestartAction(index, player, activity, mediaId), 28));

        // Shows the player's current speed followed by ×, e.g. a speed of 1.5 gives "1.5×".
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "播放速度", R.drawable.ic_speed,
                player.getPlaybackParameters().speed + "×", false, new VideoActionTask(activity, 12), 16));
        // The scale mode is used as an index into the three display-mode labels, so it must be 0,
        // 1 or 2; without settings, index 0 is used.
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "画面显示", R.drawable.ic_flip,
                ListFactory.listOf(new String[]{"适应画面", "铺满画面", "原始尺寸"})
                        .get(settings != null ? settings.getScaleMode() : 0), false,
                new VideoActionTask(activity, 13), 16));
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "音轨", R.drawable.ic_audio,
                VideoActivity.trackSelectionLabel(player, 1), false, new VideoActionTask(activity, 14), 16));

        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "字幕", R.drawable.ic_subtitle,
                VideoActivity.trackSelectionLabel(player, 3), false, new VideoActionTask(activity, 15), 16));
        // The remaining-time text appears only when the remaining value is above zero; zero, a
        // negative value or a missing service all show the off text. The second getSleepRemaining
        // call runs only after the first one was positive, so settings is non-null there.
        activity.sleepTimerRow = VideoActivity.createSettingRow(activity, "定时停止播放", R.drawable.ic_timer,
                (settings != null ? settings.getSleepRemaining() : 0L) > 0L
                        ? "剩余 " + TimeText.format(settings.getSleepRemaining()) : "未开启",
                false, new VideoActionTask(activity, 16), 16);
        VideoActivity.addRow(rows, activity, activity.sleepTimerRow);

        // Without settings, both skip rows show 90 seconds; with settings, they show the stored
        // seconds count plus the seconds character. These rows are kept on the activity as well as
        // being added to the column.
        activity.skipIntroRow = VideoActivity.createSettingRow(activity, "跳过片头", R.drawable.ic_skip,
                settings != null ? new StringBuilder().append(settings.getIntroSkipSeconds()).append('秒').toString() : "90秒",
                false, new SkipAction(0, settings, activity), 24);
        VideoActivity.addRow(rows, activity, activity.skipIntroRow);
        activity.skipOutroRow = VideoActivity.createSettingRow(activity, "跳过片尾", R.drawable.ic_skip,
                settings != null ? new StringBuilder().append(settings.getOutroSkipSeconds()).append('秒').toString() : "90秒",
                false, new SkipAction(1, settings, activity), 24);
        VideoActivity.addRow(rows, activity, activity.skipOutroRow);
        // Combines both skip durations into one value, e.g. 30 and 45 give "30秒 / 45秒"; each side
        // falls back to 90 on its own.
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "片头／片尾设置", R.drawable.ic_settings,
                new StringBuilder().append(settings != null ? settings.getIntroSkipSeconds() : 90).append("秒 / ").append(settings != null ? settings.getOutroSkipSeconds() : 90).append('秒').toString(),
                false, new VideoActionTask(activity, 17), 16));

        // The hold percentage is divided by 100 as a float, so the default of 200 gives "2.0×" and
        // 150 gives "1.5×".
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "长按倍速", R.drawable.ic_speed,
                new StringBuilder().append((settings != null ? settings.getHoldPercent() : 200) / 100.0F).append('×').toString(),
                false, new VideoActionTask(activity, 18), 16));
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "跳转到指定时间", R.drawable.ic_goto, "", false,
                new VideoActionTask(activity, 8), 16));
        PlaybackService loopService = PlaybackService.instance;
        LoopRange loopRange = loopService != null ? loopService.loopRange : null;
        // Three cases: no range or no start gives the unset text, a start without an end gives the
        // A-point text, and both give the two formatted times joined by an en dash.
        String abLabel = (loopRange != null ? loopRange.start : null) == null ? "未设置"
                : (loopRange.end == null ? "已设 A 点"
                : new StringBuilder(TimeText.format(loopRange.start)).append('–')
                .append(TimeText.format(loopRange.end.longValue())).toString());
        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "A–B 区间循环", R.drawable.ic_loop, abLabel, false,
                new VideoActionTask(activity, 9), 16));

        VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, "锁定画面", R.drawable.ic_lock, "防误触", false,
                new VideoActionTask(activity, 10), 24));
        final ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);

        // Height 0 with weight 1 makes the scroll view take the panel's leftover vertical space
        // rather than its content height, so a long column scrolls inside the panel.
        list.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        return Unit.INSTANCE;
    }
}
