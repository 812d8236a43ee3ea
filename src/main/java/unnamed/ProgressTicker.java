package unnamed;

import com.lorvaza.media.VideoActivity;

/** Redraws the video screen twice a second while it is started. */
public final class ProgressTicker implements Runnable {
    public static final long INTERVAL_MS = 500L;

    public final int kind;
    public final VideoActivity activity;

    public ProgressTicker(int kind, VideoActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.started) {
            return;
        }
        activity.refreshUi();
        activity.handler.postDelayed(this, INTERVAL_MS);
    }
}
