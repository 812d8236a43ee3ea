package unnamed;

import android.widget.Toast;

import com.lorvaza.media.VideoActivity;

import java.util.Objects;

/** "从头播放": plays the video the settings were opened on from its start, over a resumed position. */
public final class RestartAction implements Action {
    public final int index;
    public final PlayerController player;
    public final VideoActivity activity;
    public final String mediaId;

    public RestartAction(int index, PlayerController player, VideoActivity activity, String mediaId) {
        this.index = index;
        this.player = player;
        this.activity = activity;
        this.mediaId = mediaId;
    }

    @Override
    public Object invoke() {
        MediaItem item = player.getCurrentMediaItem();
        if (item == null || !Objects.equals(item.mediaId, mediaId) || player.getCurrentMediaItemIndex() != index) {
            Toast.makeText(activity, "\u89c6\u9891\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u64cd\u4f5c",
                    Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
        if (!player.isCommandAvailable(5)) {
            Toast.makeText(activity, "\u64cd\u4f5c\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5",
                    Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
        player.seekTo(0L);
        player.play();
        if (activity.currentDialog != null) {
            activity.currentDialog.dismiss();
        }
        activity.refreshUi();
        activity.showControls();
        return Unit.INSTANCE;
    }
}
