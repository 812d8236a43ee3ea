/*
 * Touch listener for a popup. A press that lands inside a showing popup schedules the owner's hide
 * runnable 250 ms later on the owner's handler, and lifting the finger removes that pending
 * runnable.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final MenuPopupWindowBase owner;

    public PopupTouchListener(MenuPopupWindowBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final MenuPopupWindowBase that = owner;
        final HidePopupRunnable runnable = that.hideRunnable;
        final Handler handler = that.handler;
        final PopupWindow popup = that.popup;

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates must fall in [0, width) by [0, height) of the popup.
        if (action == MotionEvent.ACTION_DOWN &&
                popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth() && y >= 0 && y < popup.getHeight()) {
            handler.postDelayed(runnable, 250);
        } else if (action == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(runnable);
        }

        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
