package unnamed;

import com.lorvaza.media.VideoActivity;

/**
 * "跳过片头" (kind 0) seeks past the intro; "跳过片尾" (kind 1) goes on to the next video, or to the
 * end of the last one. Then the settings close.
 */
public final class SkipAction implements Action {
    public final int kind;
    public final VideoSettings settings;
    public final VideoActivity activity;

    public SkipAction(int kind, VideoSettings settings, VideoActivity activity) {
        this.kind = kind;
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        if (settings != null) {
            if (kind == 0) {
                settings.skipIntro();
            } else {
                settings.skipOutro();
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
