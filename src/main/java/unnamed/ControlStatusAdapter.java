package unnamed;

import android.media.audiofx.AudioEffect;

/** Hands an equalizer's control changes to the one-argument callback it was built with. */
public final class ControlStatusAdapter implements AudioEffect.OnControlStatusChangeListener {
    private final Callback onChange;

    public ControlStatusAdapter(Callback onChange) {
        this.onChange = onChange;
    }

    @Override
    public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
        onChange.invoke(controlGranted);
    }
}
