package unnamed;

import android.view.View;

import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;

/**
 * Kind 0 is the long press on the video: while a video plays it speeds playback up to the stored
 * hold speed until the finger lifts (VideoActivity.cancelPendingActions ends it), and the touch no
 * longer taps or seeks. Kind 1 hides the controls when auto-hide is allowed.
 */
public final class ActivityRunnable implements Runnable {
    public final VideoActivity activity;
    public final int kind;

    public ActivityRunnable(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            if (activity.canAutoHideControls()) {
                activity.setControlsVisible(false);
            }
            return;
        }
        PlaybackService service = PlaybackService.instance;
        VideoSettings settings = service != null ? service.videoSettings : null;
        PlayerController player = activity.player;
        TouchSession session = activity.touchSession;
        if (settings == null || player == null || session == null || !player.isPlaying()
                || !player.isCommandAvailable(13)) {
            return;
        }
        settings.startTemporarySpeed();
        activity.holdActive = true;
        session.seekGesture.cancelled = true;
        session.seekGesture.consumed = true;
        activity.gestureHint.setText("\u957f\u6309\u500d\u901f ".concat(SpeedDialogContent.label(settings.tempSpeed)));
        activity.gestureHint.setVisibility(View.VISIBLE);
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
    }
}
