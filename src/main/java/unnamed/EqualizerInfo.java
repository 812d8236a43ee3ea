package unnamed;

import java.util.List;

/** An equalizer's layout: band level range in millibels, band centre frequencies and preset names. */
public final class EqualizerInfo {
    public final int minLevel;
    public final int maxLevel;
    public final List frequencies;
    public final List presets;

    public EqualizerInfo(int minLevel, int maxLevel, List frequencies, List presets) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.frequencies = frequencies;
        this.presets = presets;
    }

    /** Throws when the range is empty or a band frequency is not above the one before. */
    public void validate() {
        if (minLevel >= maxLevel) {
            throw new IllegalStateException("Check failed.");
        }
        for (int i = 1; i < frequencies.size(); i++) {
            if ((Integer) frequencies.get(i) <= (Integer) frequencies.get(i - 1)) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }
}
