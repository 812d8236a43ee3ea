package unnamed;

import java.util.ArrayList;

/** The adjustable effect at one moment: its band layout and levels. */
public final class EqSnapshot {
    public final EqBandLayout capabilities;
    public final EffectSession session;

    public EqSnapshot(EffectSession session) {
        this.session = session;
        this.capabilities = session.layout;
    }

    public ArrayList currentLevels() {
        return new ArrayList<>(session.currentBandLevels());
    }
}
