package unnamed;

import android.media.audiofx.Equalizer;

/**
 * Kind 5 of EqualizerController's lambdas: attaches an equalizer to the audio session it is given,
 * built and checked by PluginCallback kind 5 (which also has a change of who controls the effect
 * apply the setting again), as the effect session the equalizer store works with.
 */
public final class EffectSessionFactory implements Callback {
    public final int kind;
    public final EqualizerController owner;

    public EffectSessionFactory(int kind, EqualizerController owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object audioSessionId) {
        EqualizerSession created = (EqualizerSession) new PluginCallback(5, owner).invoke(audioSessionId);
        return new EffectSession((Equalizer) created.equalizer);
    }
}
