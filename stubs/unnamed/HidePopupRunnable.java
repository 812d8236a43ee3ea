package unnamed;

import android.widget.PopupWindow;

/**
 * Stand-in for AppCompat's ListPopupWindow runnable that PopupTouchListener posts (R8 name
 * HidePopupRunnable): hides the popup.
 */
public final class HidePopupRunnable implements Runnable {
    public final MenuPopupWindowBase owner;

    public HidePopupRunnable(MenuPopupWindowBase owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupWindow popup = owner.popup;
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
