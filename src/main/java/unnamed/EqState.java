package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * What the equalizer shows: the saved on/off, whether the effect is on, a status ("idle",
 * "unavailable", "blocked", "active" or "off") with its message, the band layout and current
 * levels, the preset in use and the audio session.
 */
public final class EqState {
    public final boolean enabled;
    public final boolean active;
    public final String status;
    public final String message;
    public final EqBandLayout layout;
    public final List levels;
    public final String preset;
    public final int sessionId;

    public EqState(boolean enabled, boolean active, String status, String message, EqBandLayout layout, List levels,
            String preset, int sessionId) {
        this.enabled = enabled;
        this.active = active;
        this.status = status;
        this.message = message;
        this.layout = layout;
        this.levels = levels;
        this.preset = preset;
        this.sessionId = sessionId;
    }

    /**
     * Kotlin's default-argument constructor, for a state without an effect: not active, no layout,
     * no levels, "flat"; mask bit 7 also takes the default session id 0.
     */
    public EqState(boolean enabled, String status, String message, int sessionId, int mask) {
        this(enabled, false, status, message, null, Collections.emptyList(), "flat", (mask & 128) != 0 ? 0 : sessionId);
    }
}
