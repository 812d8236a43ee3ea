package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for media3's AspectRatioFrameLayout: the frame that fits video to its resize mode
 * (0 fit, 4 zoom). No video is rendered, so there is no aspect ratio to fit.
 */
public final class AspectRatioFrameLayout extends FrameLayout {
    private int resizeMode;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
