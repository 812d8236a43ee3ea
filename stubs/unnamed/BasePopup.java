package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for AppCompat's view.menu.MenuPopupHelper (R8 name BasePopup): where a menu popup
 * anchors, its gravity, its callback and, while shown, its panel.
 */
public abstract class BasePopup {
    public View anchorView;
    public int gravity = Gravity.START;
    public MenuItemListener listener;
    public MenuPopup panel;

    public BasePopup(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly,
            int popupStyleAttr, int popupStyleRes) {
        this.anchorView = anchorView;
    }

    /** The popup was dismissed: it has no panel until shown again. */
    public void onDismiss() {
        panel = null;
    }
}
