package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 * Stand-in for androidx.core's WindowInsetsControllerCompat implementations (R8 name
 * InsetsController): kind 1 drives the window's insets controller (API 30 and up), kind 0 the
 * older system-UI flags. Only the members VideoActivity calls.
 */
public final class InsetsController {
    private static final int BARS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    public final Window window;
    public final int kind;

    /** The keyboard controller serves only the IME inset type, which this app never hides or shows. */
    public InsetsController(Window window, KeyboardController keyboard, int kind) {
        this.window = window;
        this.kind = kind;
    }

    /** Hidden bars come back on a swipe, over the content, and hide again by themselves. */
    public void applyBehavior() {
        if (kind == 1) {
            window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            setFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public void hideSystemBars() {
        if (kind == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            setFlags(BARS, 0);
        }
    }

    public void showSystemBars() {
        if (kind == 1) {
            window.getInsetsController().show(WindowInsets.Type.systemBars());
        } else {
            setFlags(0, BARS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setFlags(int set, int clear) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility((decorView.getSystemUiVisibility() | set) & ~clear);
    }
}
