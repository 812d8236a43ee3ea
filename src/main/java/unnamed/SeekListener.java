package unnamed;

import android.widget.SeekBar;

import com.lorvaza.media.VideoActivity;

/**
 * The seek bar (0..1000 of the duration). While the thumb is dragged the time label follows it,
 * and the player seeks when it is let go; a change from the keyboard seeks at once.
 */
public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoActivity activity;

    public SeekListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        activity.currentTime.setText(TimeText.format(progress * activity.getDurationMs() / 1000L));
        activity.updateSeekPreview();
        if (!activity.dragging) {
            seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.dragging = true;
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.dragging = false;
        seek(seekBar.getProgress());
    }

    private void seek(int progress) {
        PlayerController player = activity.player;
        long duration = activity.getDurationMs();
        if (player != null && duration > 0L && player.isCommandAvailable(5)) {
            player.seekTo(progress * duration / 1000L);
        }
        activity.refreshUi();
        activity.scheduleHideControls();
    }
}
