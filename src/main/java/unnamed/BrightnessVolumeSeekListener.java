package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Only sets player volume; nothing here touches brightness.
 */
public final class BrightnessVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerController player;
    public final TextView valueLabel;

    public BrightnessVolumeSeekListener(PlayerController player, TextView valueLabel) {
        this.player = player;
        this.valueLabel = valueLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Programmatic progress changes leave the volume and label alone. Progress 75 gives a
        // volume of 0.75.
        if (fromUser) {
            player.setVolume((float) progress / 100f);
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
