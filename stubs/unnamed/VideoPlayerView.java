package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.media3.ui.AspectRatioFrameLayout;

/**
 * Stand-in for media3's PlayerView (R8 name VideoPlayerView): a frame holding the video content
 * frame. The player renders no video, so the frame stays empty and no controls are ever drawn.
 */
public final class VideoPlayerView extends FrameLayout {
    private final AspectRatioFrameLayout contentFrame;
    private PlayerState player;

    public VideoPlayerView(Context context) {
        super(context);
        contentFrame = new AspectRatioFrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** This view draws no controls either way. */
    public void setUseController(boolean useController) {
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setPlayer(PlayerState player) {
        this.player = player;
    }
}
