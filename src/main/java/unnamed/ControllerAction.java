package unnamed;

import android.media.audiofx.Equalizer;

/**
 * Kind 5 of EqualizerController's lambdas: attaches an equalizer to the audio session it is given.
 * A change of who controls the effect makes the controller apply the setting again.
 */
public final class ControllerAction implements Callback {
    public final int kind;
    public final EqualizerController owner;

    public ControllerAction(int kind, EqualizerController owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object audioSessionId) {
        Equalizer equalizer = new Equalizer(0, (Integer) audioSessionId);
        equalizer.setControlStatusListener((effect, controlGranted) -> owner.mainHandler.post(owner.scheduler));
        return new EffectSession(equalizer);
    }
}
