package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;
import com.lorvaza.player.R;

/**
 * Builds the playback settings panel: a scrolling vertical list of setting rows appended to the
 * LinearLayout it receives.
 */
public final class PlaybackMenuBuilder implements u20 {
    public final VideoActivity activity;
    public final PlayerController session;
    public final String source;
    public final int requestId;

    public PlaybackMenuBuilder(int requestId, PlayerController session, VideoActivity activity, String source) {
        this.activity = activity;
        this.session = session;
        this.source = source;
        this.requestId = requestId;
    }

    /**
     * Expects a LinearLayout; any other argument fails the cast. Each call builds a new set of
     * rows.
     */
    @Override
    public final Object b(Object obj) {
        VideoActivity activity = this.activity;
        PlayerController session = this.session;
        String source = this.source;
        int requestId = this.requestId;
        LinearLayout list = (LinearLayout) obj;
        final LinearLayout list2 = new LinearLayout(activity);
        list2.setOrientation(LinearLayout.VERTICAL);
        PlaybackService service = PlaybackService.instance;
        // Null when the service is not running. Every row below then shows a fixed default instead
        // of a live value.
        ProgressController uiController = service != null ? service.mediaButtonListener : null;
        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "从头播放", R.drawable.ic_back15, null, false,
                new RestartAction(requestId, session, activity, source), 28));

        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "播放速度", R.drawable.ic_speed,
                session.getSpeedInfo().speed + "×", false, new VideoActionTask(activity, 12), 16));
        // Fit mode indexes this three-entry list, so it must stay 0–2. Without a controller it
        // shows entry 0.
        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "画面显示", R.drawable.ic_flip,
                (String) rk.N(new String[]{"适应画面", "铺满画面", "原始尺寸"})
                        .get(uiController != null ? uiController.getScaleMode() : 0), false,
                new VideoActionTask(activity, 13), 16));
        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "音轨", R.drawable.ic_audio,
                VideoActivity.trackSelectionLabel(session, 1), false, new VideoActionTask(activity, 14), 16));

        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "字幕", R.drawable.ic_subtitle,
                VideoActivity.trackSelectionLabel(session, 3), false, new VideoActionTask(activity, 15), 16));
        // Kept in a field on the activity as well as added to the list. Shows remaining time only
        // when it is above zero.
        activity.sleepTimerRow = VideoActivity.createSettingRow(activity, "定时停止播放", R.drawable.ic_timer,
                (uiController != null ? uiController.getSleepRemaining() : 0L) > 0L
                        ? "剩余 " + TimeFormat.format(uiController.getSleepRemaining()) : "未开启",
                false, new VideoActionTask(activity, 16), 16);
        VideoActivity.addRow(list2, activity, activity.sleepTimerRow);

        // Falls back to the text "90秒" when there is no controller, matching the defaults in the
        // combined row below.
        activity.skipIntroRow = VideoActivity.createSettingRow(activity, "跳过片头", R.drawable.ic_skip,
                uiController != null ? new StringBuilder().append(uiController.getIntroSkipSeconds()).append('秒').toString() : "90秒",
                false, new SkipAction(0, uiController, activity), 24);
        VideoActivity.addRow(list2, activity, activity.skipIntroRow);
        activity.skipOutroRow = VideoActivity.createSettingRow(activity, "跳过片尾", R.drawable.ic_skip,
                uiController != null ? new StringBuilder().append(uiController.getOutroSkipSeconds()).append('秒').toString() : "90秒",
                false, new SkipAction(1, uiController, activity), 24);
        VideoActivity.addRow(list2, activity, activity.skipOutroRow);
        // With no controller this reads "90秒 / 90秒".
        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "片头／片尾设置", 2131231130,
                new StringBuilder().append(uiController != null ? uiController.getIntroSkipSeconds() : 90).append("秒 / ").append(uiController != null ? uiController.getOutroSkipSeconds() : 90).append('秒').toString(),
                false, new VideoActionTask(activity, 17), 16));

        // Percent becomes a multiplier, e.g. 200 gives "2.0×"; 200 is also the default.
        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "长按倍速", R.drawable.ic_speed,
                new StringBuilder().append((uiController != null ? uiController.getHoldPercent() : 200) / 100.0F).append('×').toString(),
                false, new VideoActionTask(activity, 18), 16));
        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "跳转到指定时间", R.drawable.ic_goto, "", false,
                new VideoActionTask(activity, 8), 16));
        PlaybackService svc = PlaybackService.instance;
        LoopRange loopRange = svc != null ? svc.mediaListener : null;
        // Three states: no A point gives "未设置", A without B gives "已设 A 点", and both give a
        // "start–end" time range.
        String abLabel = (loopRange != null ? loopRange.start : null) == null ? "未设置"
                : (loopRange.end == null ? "已设 A 点"
                : new StringBuilder(TimeFormat.format(loopRange.start)).append('–')
                .append(TimeFormat.format(loopRange.end.longValue())).toString());
        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "A–B 区间循环", R.drawable.ic_loop, abLabel, false,
                new VideoActionTask(activity, 9), 16));

        VideoActivity.addRow(list2, activity, VideoActivity.createSettingRow(activity, "锁定画面", R.drawable.ic_lock, "防误触", false,
                new VideoActionTask(activity, 10), 24));
        final ScrollView scroll = new ScrollView(activity);
        scroll.addView(list2);

        ScrollView entry = scroll;
        // Zero height with weight 1 gives the scroll view whatever space the parent's other
        // children leave.
        list.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        return cm1.a;
    }
}
