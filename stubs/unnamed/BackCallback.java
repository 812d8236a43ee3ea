package unnamed;

import android.window.OnBackInvokedCallback;

/**
 * Stand-in for androidx.activity's OnBackPressedCallback, merged by the shrinker with an
 * OnBackInvokedCallback lambda (R8 name BackCallback): only the members this app calls. Kind 1 is
 * VideoActivity's lock guard: while enabled it takes back presses, so a locked screen stays open
 * until the unlock button is used.
 */
public final class BackCallback extends OnBackPressedCallback implements OnBackInvokedCallback {
    public boolean enabled;

    public BackCallback(int kind, Object owner) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void handleOnBackPressed() {
    }

    @Override
    public void onBackInvoked() {
        if (enabled) {
            handleOnBackPressed();
        }
    }
}
