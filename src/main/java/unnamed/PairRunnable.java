package unnamed;

import android.util.Pair;

/**
 * Runs one of two service calls on the owner's controller, chosen by kind. pair.first must be an
 * Integer and pair.second an EqualizerRequest, or the casts throw ClassCastException.
 */
public final class PairRunnable implements Runnable {
    public final int kind;
    public final EqualizerOwner owner;
    public final Pair pair;
    public final ResponseHandler callback;
    public final ErrorHandler listener;

    public PairRunnable(EqualizerOwner equalizerOwner, Pair pair, ResponseHandler responseHandler, ErrorHandler errorHandler, int i) {
        this.kind = i;
        this.owner = equalizerOwner;
        this.pair = pair;
        this.callback = responseHandler;
        this.listener = errorHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ErrorHandler errorHandler = this.listener;
        ResponseHandler responseHandler = this.callback;
        Pair pair = this.pair;
        EqualizerOwner equalizerOwner = this.owner;
        // Kind 0 reports a load start; every other value a load completion.
        switch (i) {
            case 0:
                equalizerOwner.controller.service.onLoadStarted((Integer) pair.first, (EqualizerRequest) pair.second, responseHandler, errorHandler);
                return;
            default:
                equalizerOwner.controller.service.onLoadCompleted((Integer) pair.first, (EqualizerRequest) pair.second, responseHandler, errorHandler);
                return;
        }
    }
}
