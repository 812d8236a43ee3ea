package unnamed;

import android.view.View;

import com.lorvaza.media.VideoActivity;

/** A tap on the video (kind 5): hides the controls when shown, else shows them. */
public final class ViewClickAction implements View.OnClickListener {
    public final int kind;
    public final VideoActivity activity;

    public ViewClickAction(int kind, VideoActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.controlsVisible) {
            activity.handler.removeCallbacks(activity.hideControlsRunnable);
            activity.setControlsVisible(false);
        } else {
            activity.showControls();
        }
    }
}
