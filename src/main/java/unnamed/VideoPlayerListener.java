package unnamed;

import com.lorvaza.media.VideoActivity;

/** The video screen's player listener: every batch of player events redraws the screen. */
public final class VideoPlayerListener implements PlayerListener {
    public final VideoActivity activity;

    public VideoPlayerListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        activity.scheduleHideControls();
    }

    @Override
    public void onEvents(PlayerState player, PlayerEvents events) {
        activity.refreshUi();
    }
}
