package unnamed;

import android.view.View;

/**
 * Stand-in for androidx.core's SoftwareKeyboardControllerCompat (R8 name KeyboardController):
 * VideoActivity only builds one for the insets controller, which never shows or hides the IME.
 */
public final class KeyboardController {
    public KeyboardController(View view) {
    }
}
