package unnamed;

import android.content.Context;

/**
 * Stand-in for AppCompat's MenuPopupWindow.MenuDropDownListView (R8 name MenuListView): a menu list
 * that reports hovers.
 */
public final class MenuListView extends DropDownListView {
    public MenuCallback hoverListener;

    public MenuListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
    }

    public void setHoverListener(MenuCallback hoverListener) {
        this.hoverListener = hoverListener;
    }
}
