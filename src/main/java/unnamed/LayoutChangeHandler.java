package unnamed;

import android.view.View;

import com.lorvaza.media.VideoActivity;

/**
 * Kind 0 (seek bar and time labels) moves the current-time label; kind 1 (the controls) lays the
 * video out again when the controls' height changed, which its portrait margin depends on.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final VideoActivity activity;
    public final int kind;

    public LayoutChangeHandler(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (kind == 0) {
            activity.updateSeekPreview();
        } else if (bottom - top != oldBottom - oldTop) {
            activity.updateVideoLayout();
        }
    }
}
