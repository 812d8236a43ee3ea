package unnamed;

import com.lorvaza.media.VideoActivity;

/**
 * "跳过片头" (kind 0) seeks past the intro; "跳过片尾" (kind 1) goes on to the next video, or to the
 * end of the last one. Then the settings close.
 */
public final class SkipAction implements Action {
    public final int kind;
    public final ProgressController progress;
    public final VideoActivity activity;

    public SkipAction(int kind, ProgressController progress, VideoActivity activity) {
        this.kind = kind;
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        if (progress != null) {
            if (kind == 0) {
                progress.skipIntro();
            } else {
                progress.skipOutro();
            }
        }
        if (activity.currentDialog != null) {
            activity.currentDialog.dismiss();
        }
        activity.refreshUi();
        activity.showControls();
        return Unit.INSTANCE;
    }
}
