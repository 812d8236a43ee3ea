/*
 * A callback whose kind field picks one of two jobs in run. Kind 0 receives a player controller
 * and, unless the request was cancelled, loads the item list starting at index, starts playback,
 * may open the video screen, and resolves the Tauri invoke with the queue size. Any other kind
 * receives a layout and fills it with A-B loop rows: a range label, then set-A, set-B and clear
 * rows, with the last two enabled according to the current loop range and the player position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;
import com.lorvaza.player.R;

import java.util.List;

public final class PlaybackActionCallback implements Callback {
    public PlaybackActionCallback(int index, int kind, Object owner, Object data, Object source, Object host) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.source = source;
        this.index = index;
        this.host = host;
    }
    /**
     * Selects the branch in run; owner, data, source and host are cast to different types in each
     * branch, so callers must pass values that match the kind.
     */
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object source;
    public final Object host;
    public final int index;

    @Override
    public final Object run(Object command) {
        boolean bRowEnabled = false;
        float clearRowAlpha = 1.0f;
        Object source = this.source;
        switch (kind) {
            case 0: {
                Invoke invoke = (Invoke) this.data;
                int index = this.index;
                LorvazaMediaPlugin plugin = (LorvazaMediaPlugin) this.host;
                CancelCheck stillWanted = (CancelCheck) this.owner;
                List items = (List) source;
                PlayerController playerController = (PlayerController) command;
                Unit unit = Unit.INSTANCE;
                playerController.getClass();
                // A false answer from the cancel check resolves the invoke with ok false and code
                // CANCELLED, and the player is left untouched.
                if (!((Boolean) stillWanted.check()).booleanValue()) {
                    JSObject cancelled = new JSObject();
                    cancelled.put("ok", false);
                    cancelled.put("code", "CANCELLED");
                    cancelled.put("message", "播放请求已取消");
                    invoke.resolve(cancelled);
                } else {
                    // Clears any earlier error text and stored entries on the running service, if
                    // one exists, before the new queue is loaded.
                    PlaybackService playbackService = PlaybackService.instance;
                    if (playbackService != null) {
                        playbackService.errorMessage = "";
                    }
                    PlaybackService playbackService2 = PlaybackService.instance;
                    if (playbackService2 != null) {
                        playbackService2.entries.clear();
                    }
                    // Play-when-ready is turned off while the queue is replaced and prepared, and
                    // play() starts playback only afterwards.
                    playerController.setPlayWhenReady(false);
                    playerController.setRepeatMode(2);
                    // index must be valid for items: playback starts at that item at position
                    // 0, and get(index) below throws otherwise.
                    playerController.setMediaItems(items, index, 0L);
                    playerController.prepare();
                    playerController.play();
                    MediaItem mediaItem = (MediaItem) items.get(index);
                    String mediaId = mediaItem.mediaId;
                    mediaId.getClass();
                    // VideoActivity opens only for a video source (local or cloud). Other ids just play.
                    if (VideoActivity.isVideoSource(mediaId)) {
                        Intent intent = new Intent(plugin.activity, VideoActivity.class);
                        plugin.activity.startActivity(intent);
                    }
                    // The reply nests the queue count under data; e.g. three items give ok true
                    // with data.queueCount 3.
                    JSObject reply = JsObjects.of("ok", true);
                    JSObject data = new JSObject();
                    data.put("queueCount", items.size());
                    reply.put("data", data);
                    invoke.resolve(reply);
                }
                return unit;
            }
            default: {
                // Rows of the A-B loop menu
                VideoActivity activity = (VideoActivity) this.owner;
                LoopRange loopRange = (LoopRange) this.data;
                String mediaKey = (String) source;
                int index = this.index;
                PlayerController player = (PlayerController) this.host;
                LinearLayout layout = (LinearLayout) command;
                layout.getClass();
                // Builds the label from both loop points, showing 未设置 for a missing point, as when
                // no range exists yet.
                StringBuilder sb = new StringBuilder("A ");
                Number startMs = loopRange != null ? loopRange.start : null;
                sb.append(startMs != null ? TimeText.format(startMs.longValue()) : "未设置");
                sb.append(" · B ");
                Number endMs = loopRange != null ? loopRange.end : null;
                sb.append(endMs != null ? TimeText.format(endMs.longValue()) : "未设置");
                String rangeText = sb.toString();
                layout.addView(activity.createText(rangeText, 13.0f, activity.accentColor), activity.dpLayoutParams(-1, 40));
                // The last LoopPointAction argument tells the rows apart: 0 for point A, 1 for
                // point B, 2 for clearing.
                layout.addView(VideoActivity.createSettingRow(activity, "设 A 点", R.drawable.ic_loop_point, null, false, new LoopPointAction(activity, mediaKey, index, 0), 28), activity.dpLayoutParams(-1, -2));
                View bRow = VideoActivity.createSettingRow(activity, "设 B 点", R.drawable.ic_loop_point, null, false, new LoopPointAction(activity, mediaKey, index, 1), 28);
                // Point B can be set only once A is set and playback is at least 1000 ms past it;
                // e.g. A at 5000 ms allows B from position 6000 ms but not at 5800.
                boolean aIsSet = loopRange != null ? loopRange.start != null : false;
                if (aIsSet) {
                    //loopRange不是null
                    Number aMs = loopRange.start;
                    if (aMs != null) {
                        if (player.getCurrentPosition() >= aMs.longValue() + 1000) {
                            bRowEnabled = true;
                        }
                    }
                }
                bRow.setEnabled(bRowEnabled);
                // Disabled rows are drawn at 40% opacity, enabled ones fully opaque.
                bRow.setAlpha(bRow.isEnabled() ? 1.0f : 0.4f);
                layout.addView(bRow, activity.dpLayoutParams(-1, -2));
                View clearRow = VideoActivity.createSettingRow(activity, "清除区间循环", R.drawable.ic_close, null, false, new LoopPointAction(activity, mediaKey, index, 2), 28);
                // Clearing is offered whenever point A exists, whether or not B is set.
                clearRow.setEnabled((loopRange != null ? loopRange.start : null) != null);
                if (!clearRow.isEnabled()) {
                    clearRowAlpha = 0.4f;
                }
                clearRow.setAlpha(clearRowAlpha);
                layout.addView(clearRow, activity.dpLayoutParams(-1, -2));
                return Unit.INSTANCE;
            }
        }
    }
}
