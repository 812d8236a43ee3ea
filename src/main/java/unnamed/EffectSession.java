package unnamed;

import android.media.audiofx.Equalizer;

import java.util.ArrayList;
import java.util.List;

/** The equalizer effect attached to the player's audio session, with its band layout. */
public final class EffectSession {
    public final Equalizer equalizer;
    public final EqSettings settings;

    public EffectSession(Equalizer equalizer) {
        this.equalizer = equalizer;
        this.settings = new EqSettings(equalizer);
    }

    /** The level of each band now, in millibels. */
    public List<Integer> currentBandLevels() {
        ArrayList<Integer> levels = new ArrayList<>();
        for (int band = 0; band < settings.bands.size(); band++) {
            levels.add((int) equalizer.getBandLevel((short) band));
        }
        return levels;
    }
}
