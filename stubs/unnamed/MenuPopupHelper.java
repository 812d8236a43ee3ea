package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for AppCompat's view.menu.MenuPopupHelper: where a menu popup anchors, its gravity, its
 * callback and, while shown, its panel.
 */
public abstract class MenuPopupHelper {
    public View anchorView;
    public int gravity = Gravity.START;
    public MenuItemListener listener;
    public MenuPopup panel;

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly,
            int popupStyleAttr, int popupStyleRes) {
        this.anchorView = anchorView;
    }

    /** The popup was dismissed: it has no panel until shown again. */
    public void onDismiss() {
        panel = null;
    }
}
