/*
 * Only user drags change the volume: the progress divided by 100 goes to the player, and the label
 * shows the raw progress as a percentage.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The volume slider: sets the player volume and shows it as a percentage.
 */
public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerController player;
    public final TextView valueLabel;

    public VolumeSeekListener(PlayerController player, TextView valueLabel) {
        this.player = player;
        this.valueLabel = valueLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Progress set from code is ignored, so it neither changes the volume nor relabels the
        // value.
        if (fromUser) {
            // For example, progress 40 gives volume 0.4 and the label 40%.
            player.setVolume(progress / 100f);
            valueLabel.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }
}
