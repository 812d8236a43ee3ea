package unnamed;

import com.lorvaza.media.VideoActivity;

import java.util.Objects;

/**
 * Reads a time typed as seconds ("90"), minutes:seconds ("01:30") or hours:minutes:seconds
 * ("1:02:03") and seeks the video the dialog was opened on there. Returns the error to show, or
 * null after the seek.
 */
public final class SeekInputHandler implements Callback {
    public final VideoActivity activity;
    public final String mediaId;
    public final int index;

    public SeekInputHandler(VideoActivity activity, String mediaId, int index) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.index = index;
    }

    /**
     * The time in ms, or null when the text is not one of the three forms. Below an hour or
     * minute part, minutes and seconds must stay under 60.
     */
    public static Long parse(String text) {
        String[] parts = text.trim().split(":", -1);
        if (parts.length > 3) {
            return null;
        }
        long total = 0L;
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].matches("[0-9]{1,6}")) {
                return null;
            }
            long value = Long.parseLong(parts[i]);
            if (i > 0 && value >= 60L) {
                return null;
            }
            total = total * 60L + value;
        }
        return total * 1000L;
    }

    @Override
    public Object invoke(Object text) {
        PlayerController player = activity.player;
        MediaItem item = player == null ? null : player.getCurrentMediaItem();
        if (item == null || !Objects.equals(item.mediaId, mediaId) || player.getCurrentMediaItemIndex() != index) {
            return "\u89c6\u9891\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u64cd\u4f5c";
        }
        Long target = parse((String) text);
        if (target == null) {
            return "\u8f93\u5165\u79d2\u3001\u5206:\u79d2\u6216\u65f6:\u5206:\u79d2\uff0c\u598290\u300101:30";
        }
        long duration = activity.getDurationMs();
        if (duration <= 0L || !player.isCurrentMediaItemSeekable() || !player.isCommandAvailable(5)) {
            return "\u64cd\u4f5c\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5";
        }
        if (target > duration) {
            return "\u8d85\u51fa\u603b\u65f6\u957f ".concat(TimeText.format(duration));
        }
        player.seekTo(target);
        activity.refreshUi();
        return null;
    }
}
