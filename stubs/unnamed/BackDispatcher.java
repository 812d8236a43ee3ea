package unnamed;

import android.app.Activity;

/**
 * Stand-in for androidx.activity's OnBackPressedDispatcher (R8 name BackDispatcher): only the
 * members this app calls, plus the back press its activity hands it.
 */
public final class BackDispatcher extends OnBackPressedDispatcher {
    private final Runnable fallback;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** Adds callback for owner's lifetime; a destroyed owner adds nothing. */
    public void addCallback(Activity owner, BackCallback callback) {
        if (owner.isDestroyed()) {
            return;
        }
        onBackPressedCallbacks.add(callback);
        callback.cancellables.add(new CancellableRegistration(this, callback));
    }

    /** The newest enabled callback takes the press; with none enabled the fallback runs. */
    public void onBackPressed() {
        for (int i = onBackPressedCallbacks.size() - 1; i >= 0; i--) {
            BackCallback callback = (BackCallback) onBackPressedCallbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
