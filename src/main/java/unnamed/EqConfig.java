package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The saved equalizer setting: on or off, the preset ("flat", "custom" or "system:" plus a device
 * preset name) and the custom levels, one list per band layout signature, oldest first.
 */
public final class EqConfig {
    public final boolean enabled;
    public final String preset;
    public final Map curves;

    public EqConfig() {
        this(false, "flat", new LinkedHashMap());
    }

    public EqConfig(boolean enabled, String preset, Map curves) {
        this.enabled = enabled;
        this.preset = preset;
        this.curves = curves;
    }

    /** Kotlin's copy: mask bit 0 keeps enabled, bit 1 the preset and bit 2 the curves. */
    public static EqConfig copy(EqConfig config, boolean enabled, String preset, Map curves, int mask) {
        return new EqConfig((mask & 1) != 0 ? config.enabled : enabled, (mask & 2) != 0 ? config.preset : preset,
                (mask & 4) != 0 ? config.curves : curves);
    }
}
