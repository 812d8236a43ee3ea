package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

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
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object source;
    public final Object host;
    public final int index;

    @Override
    public final Object run(Object command) {
        int id = this.kind;
        // Shared defaults for the loop-menu branch: the B row starts disabled, and the clear row
        // stays fully opaque unless it is disabled.
        boolean z = false;
        float f = 1.0f;
        Object obj = this.source;
        switch (id) {
            case 0: {
                Invoke invoke = (Invoke) this.data;
                int index = this.index;
                LorvazaMediaPlugin plugin = (LorvazaMediaPlugin) this.host;
                CancelCheck checkCancelAndLog = (CancelCheck) this.owner;
                List localList = (List) obj;
                PlayerController playerController = (PlayerController) command;
                Unit unit = Unit.INSTANCE;
                playerController.getClass();
                // If the cancel check returns false, the call resolves with ok false and code
                // CANCELLED, and the queue is not touched.
                if (!((Boolean) checkCancelAndLog.check()).booleanValue()) {
                    JSObject jsObject2 = new JSObject();
                    jsObject2.put("ok", false);
                    jsObject2.put("code", "CANCELLED");
                    jsObject2.put("message", "播放请求已取消");
                    invoke.resolve(jsObject2);
                } else {
                    AtomicLong serviceCounter = PlaybackService.idSequence;
                    PlaybackService playbackService = PlaybackService.instance;
                    // The service may not be running, so its label and entries are only cleared
                    // when an instance exists.
                    if (playbackService != null) {
                        playbackService.label = "";
                    }
                    PlaybackService playbackService2 = PlaybackService.instance;
                    if (playbackService2 != null) {
                        playbackService2.entries.clear();
                    }
                    playerController.setPlayWhenReady(false);
                    playerController.setRepeatMode(2);
                    // index must be valid for localList: playback starts at that item at position
                    // 0, and get(index) below throws otherwise.
                    playerController.setMediaItems(localList, index, 0L);
                    playerController.prepare();
                    playerController.play();
                    AtomicLong atomicLong = CloudPlaylistResolver.playTickets;
                    MediaItem mediaItem = (MediaItem) localList.get(index);
                    String str = mediaItem.mediaId;
                    str.getClass();
                    // VideoActivity opens only for a video source (local or cloud). Other ids just play.
                    if (VideoActivity.isVideoSource(str)) {
                        Intent intent = new Intent(plugin.activity, VideoActivity.class);
                        plugin.activity.startActivity(intent);
                    }
                    JSObject jsObject3 = JsObjects.of("ok", true);
                    JSObject jsObject4 = new JSObject();
                    // The reply reports how many items were queued.
                    jsObject4.put("queueCount", localList.size());
                    jsObject3.put("data", jsObject4);
                    invoke.resolve(jsObject3);
                }
                // Both outcomes resolve the invoke exactly once and return Unit.
                return unit;
            }
            default: {
                // Rows of the A-B loop menu
                VideoActivity activity = (VideoActivity) this.owner;
                LoopRange loopRange = (LoopRange) this.data;
                String mediaKey = (String) obj;
                int index = this.index;
                PlayerController playerController2 = (PlayerController) this.host;
                LinearLayout layout3 = (LinearLayout) command;
                int i = VideoActivity.DEFAULT_VALUE;
                layout3.getClass();
                StringBuilder sb = new StringBuilder("A ");
                Number startMs = loopRange != null ? loopRange.start : null;
                // An unset point shows a placeholder text instead of a time.
                sb.append(startMs != null ? Assertions.formatTime(startMs.longValue()) : "未设置");
                sb.append(" · B ");
                Number endMs = loopRange != null ? loopRange.end : null;
                sb.append(endMs != null ? Assertions.formatTime(endMs.longValue()) : "未设置");
                String RangeText = sb.toString();
                layout3.addView(activity.createText(RangeText, 13.0f, activity.accentColor), activity.dpLayoutParams(-1, 40));
                // The last LoopPointAction argument differs per row: 0 for A, 1 for B, 2 for
                // clear.
                layout3.addView(VideoActivity.createSettingRow(activity, "设 A 点", 2131231111, null, false, new LoopPointAction(activity, mediaKey, index, 0), 28), activity.dpLayoutParams(-1, -2));
                View settingRow = VideoActivity.createSettingRow(activity, "设 B 点", 2131231111, null, false, new LoopPointAction(activity, mediaKey, index, 1), 28);
                boolean aligned = loopRange != null ? loopRange.start != null : false;
                if (aligned) {
                    //loopRange不是null
                    Number n = loopRange.start;
                    if (n != null) {
                        // The B row is enabled only once the position is at least 1000 ms past A.
                        // For example, with A at 5000 it is enabled from 6000.
                        if (playerController2.getCurrentPosition() >= n.longValue() + 1000) {
                            z = true;
                        }
                    }
                }
                settingRow.setEnabled(z);
                // Disabled rows are dimmed to 0.4 alpha.
                settingRow.setAlpha(settingRow.isEnabled() ? 1.0f : 0.4f);
                layout3.addView(settingRow, activity.dpLayoutParams(-1, -2));
                View settingRow2 = VideoActivity.createSettingRow(activity, "清除区间循环", 2131231116, null, false, new LoopPointAction(activity, mediaKey, index, 2), 28);
                // Clearing is offered whenever A is set, even if B is not.
                settingRow2.setEnabled((loopRange != null ? loopRange.start : null) != null);
                if (!settingRow2.isEnabled()) {
                    f = 0.4f;
                }
                settingRow2.setAlpha(f);
                layout3.addView(settingRow2, activity.dpLayoutParams(-1, -2));
                return Unit.INSTANCE;
            }
        }
    }
}
