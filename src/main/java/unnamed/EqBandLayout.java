package unnamed;

import android.media.audiofx.Equalizer;

import java.util.ArrayList;

/** The band layout of the device's equalizer: band centre frequencies, level range and presets. */
public final class EqBandLayout {
    public final Equalizer equalizer;
    /** Centre frequency of each band, in milliHertz. */
    public final ArrayList<Integer> bands = new ArrayList<>();
    /** Band level range, in millibels. */
    public int minLevel;
    public int maxLevel;
    public final ArrayList<String> presets = new ArrayList<>();

    public EqBandLayout(Equalizer equalizer) {
        this.equalizer = equalizer;
    }

    /** Reads the layout from the effect again. */
    public void reset() {
        bands.clear();
        presets.clear();
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            bands.add(equalizer.getCenterFreq(band));
        }
        short[] range = equalizer.getBandLevelRange();
        minLevel = range[0];
        maxLevel = range[1];
        for (short preset = 0; preset < equalizer.getNumberOfPresets(); preset++) {
            presets.add(equalizer.getPresetName(preset));
        }
    }

    /** The signature custom levels are kept under: they only fit the same layout. */
    public String levelKey() {
        return CollectionOps.joinToString(bands, ",", null, 62) + ":" + minLevel + ".." + maxLevel;
    }
}
