package unnamed;

import android.media.audiofx.Equalizer;

import java.util.ArrayList;
import java.util.List;

/** The equalizer effect attached to the player's audio session, with its band layout. */
public final class EffectSession {
    public final Equalizer equalizer;
    public final EqBandLayout layout;

    public EffectSession(Equalizer equalizer) {
        this.equalizer = equalizer;
        this.layout = new EqBandLayout(equalizer);
    }

    /** The level of each band now, in millibels. */
    public List<Integer> currentBandLevels() {
        ArrayList<Integer> levels = new ArrayList<>();
        for (int band = 0; band < layout.bands.size(); band++) {
            levels.add((int) equalizer.getBandLevel((short) band));
        }
        return levels;
    }
}
