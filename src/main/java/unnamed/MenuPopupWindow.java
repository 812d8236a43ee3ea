/*
 * A menu popup whose list is a MenuListView that reports hover to this window, and which passes
 * item selection and menu changes on to an optional listener. With no listener set, both events
 * are dropped. A static block looks up PopupWindow's hidden setTouchModal method once per class
 * load.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends MenuPopupWindowBase implements MenuCallback {
    public MenuItemListener menuListener;
    /**
     * Non-null only on API level 28 (P) or lower when the reflective lookup succeeds; on newer
     * levels no lookup is tried and it stays null.
     */
    public static final Method setTouchModalMethod;

    @Override // unnamed.MenuCallback
    public final void onItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        MenuItemListener menuItemListener = this.menuListener;
        if (menuItemListener != null) {
            menuItemListener.onItemSelected(menuBuilder, menuItem);
        }
    }

    @Override // unnamed.MenuCallback
    public final void onMenuChanged(MenuBuilder menuBuilder, MenuMode menuMode) {
        MenuItemListener menuItemListener = this.menuListener;
        if (menuItemListener != null) {
            menuItemListener.onMenuChanged(menuBuilder, menuMode);
        }
    }

    @Override // unnamed.MenuPopupWindowBase
    public final DropDownListView createPopupMenuView(Context context, boolean hijackFocus) {
        MenuListView menuListView = new MenuListView(context, hijackFocus);
        menuListView.setHoverListener(this);
        return menuListView;
    }

    public MenuPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    static {
        Method method = null;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // A NoSuchMethodException is only logged, leaving the field null instead of
                // failing class initialization.
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        } catch (NoSuchMethodException unused) {
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
        setTouchModalMethod = method;
    }
}
