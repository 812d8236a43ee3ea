package unnamed;

import android.util.Pair;

/**
 * Runs one of two service calls on the owner's controller, chosen by kind. pair.first must be an
 * Integer and pair.second a MediaPeriodId, or the casts throw ClassCastException.
 */
public final class PairRunnable implements Runnable {
    public final int kind;
    public final EventForwarder owner;
    public final Pair pair;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public PairRunnable(EventForwarder owner, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 reports a load start; every other value a load completion.
        switch (kind) {
            case 0:
                owner.owner.listener.onLoadStarted((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData);
                return;
            default:
                owner.owner.listener.onLoadCompleted((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData);
                return;
        }
    }
}
