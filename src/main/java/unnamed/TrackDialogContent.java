/*
 * Builds the rows of the track dialog into the given panel inside a scroll view. The first row
 * always shows; the second only for subtitles; then one row per TrackOption. Which row is checked
 * comes from the player's current selection label, and every tap goes through apply with that
 * row's option and mask.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorvaza.media.VideoActivity;

import java.util.List;

/**
 * The audio or subtitle dialog: "自动", "关闭" for subtitles, then one row per track, each applied
 * through VideoActivity.applyTrackChoice for the item the dialog was opened on. With no tracks a
 * disabled row says so.
 */
public final class TrackDialogContent implements Callback {
    public final VideoActivity activity;
    public final boolean subtitles;
    public final PlayerController player;
    public final int trackType;
    public final List options;
    public final String mediaId;
    public final int index;

    public TrackDialogContent(VideoActivity activity, boolean subtitles, PlayerController player, int trackType,
            List options, String mediaId, int index) {
        this.activity = activity;
        this.subtitles = subtitles;
        this.player = player;
        this.trackType = trackType;
        this.options = options;
        this.mediaId = mediaId;
        this.index = index;
    }

    @Override
    public Object invoke(Object panel) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        // The player's current selection label is compared with the first and second row labels to
        // tell which of those rows is active.
        String current = VideoActivity.trackSelectionLabel(player, trackType);
        boolean auto = current.equals("\u81ea\u52a8");
        boolean off = current.equals("\u5173\u95ed");
        // Each fixed row passes no option and its own mask; track rows pass their option with a
        // third mask.
        VideoActivity.addCheckRow(rows, activity, auto, "\u81ea\u52a8", auto, true, () -> apply(null, 0x60));
        if (subtitles) {
            VideoActivity.addCheckRow(rows, activity, off, "\u5173\u95ed", off, true, () -> apply(null, 0x20));
        }
        for (Object item : options) {
            TrackOption option = (TrackOption) item;
            // A track is checked only when neither fixed row is active, so a track tick never
            // shows next to them.
            boolean checked = !auto && !off && option.selected;
            // An unsupported track is passed false where the empty-list row passes false for a
            // disabled row.
            VideoActivity.addCheckRow(rows, activity, checked, option.label, checked, option.supported,
                    () -> apply(option, 0x40));
        }
        // With no tracks a single inactive row says so; tapping it does nothing.
        if (options.isEmpty()) {
            VideoActivity.addCheckRow(rows, activity, false, subtitles ? "\u6ca1\u6709\u53ef\u9009\u5b57\u5e55"
                    : "\u6ca1\u6709\u53ef\u9009\u97f3\u8f68", false, false, () -> Unit.INSTANCE);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);
        ((LinearLayout) panel).addView(scroll,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        return Unit.INSTANCE;
    }

    /**
     * mediaId and index were captured at construction, so the choice goes to the item the dialog
     * opened on even if playback moved on.
     */
    private Object apply(TrackOption option, int mask) {
        VideoActivity.applyTrackChoice(player, mediaId, index, trackType, activity, option, mask);
        return Unit.INSTANCE;
    }
}
