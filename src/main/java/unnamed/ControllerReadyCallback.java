package unnamed;

import com.lorvaza.media.VideoActivity;

/**
 * Runs when the video screen's controller future completes (kind 13): on success the screen gets
 * its player, listens to it and shows it; on failure it shows the error, and "重试" connects again.
 * A future the screen has since replaced is ignored.
 */
public final class ControllerReadyCallback implements Runnable {
    public final int kind;
    public final VideoActivity activity;
    public final ControllerFuture future;

    public ControllerReadyCallback(int kind, VideoActivity activity, ControllerFuture future) {
        this.kind = kind;
        this.activity = activity;
        this.future = future;
    }

    @Override
    public void run() {
        if (activity.controllerFuture != future || activity.isDestroyed() || future.isCancelled()) {
            return;
        }
        try {
            PlayerController player = (PlayerController) future.get();
            activity.player = player;
            player.addListener(activity.playerListener);
            activity.playerView.setPlayer(player);
        } catch (Exception e) {
            activity.errorMessage = "\u64ad\u653e\u670d\u52a1\u672a\u8fde\u63a5";
        }
        activity.refreshUi();
        activity.showControls();
    }
}
