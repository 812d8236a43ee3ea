package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lorvaza.media.VideoActivity;
import com.lorvaza.player.R;

import java.util.List;
import java.util.Objects;

/**
 * The playlist dialog: one row per queued video with its length, the current one checked. A tap
 * plays that video from its start, unless the queue changed since the dialog opened.
 */
public final class PlaylistDialogContent implements Callback {
    public final VideoActivity activity;
    public final PlayerController player;
    public final List entries;
    public final int kind;

    public PlaylistDialogContent(VideoActivity activity, PlayerController player, List entries, int kind) {
        this.activity = activity;
        this.player = player;
        this.entries = entries;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object panel) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        int current = player.getCurrentMediaItemIndex();
        for (Object item : entries) {
            VideoPlaylistEntry entry = (VideoPlaylistEntry) item;
            boolean playing = entry.index == current;
            VideoActivity.addRow(rows, activity, VideoActivity.createSettingRow(activity, entry.title,
                    playing ? R.drawable.ic_checked : R.drawable.ic_unchecked,
                    entry.durationMs > 0L ? TimeText.format(entry.durationMs) : "",
                    playing, () -> play(entry), 8));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);
        ((LinearLayout) panel).addView(scroll,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        return Unit.INSTANCE;
    }

    private Object play(VideoPlaylistEntry entry) {
        if (entry.index >= player.getMediaItemCount() || !Objects.equals(entry.mediaId, player.getMediaItemAt(entry.index).mediaId)) {
            Toast.makeText(activity, "\u89c6\u9891\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u64cd\u4f5c",
                    Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
        if (entry.index != player.getCurrentMediaItemIndex()) {
            player.seekTo(entry.index, 0L);
        }
        player.play();
        if (activity.currentDialog != null) {
            activity.currentDialog.dismiss();
        }
        activity.refreshUi();
        activity.showControls();
        return Unit.INSTANCE;
    }
}
