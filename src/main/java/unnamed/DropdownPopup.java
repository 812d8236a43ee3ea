/*
 * A menu popup owned by an overflow-menu controller that works in one of two modes, fixed by the
 * constructor. Mode 0 shows a submenu and mode 1 shows the controller's own menu at end gravity.
 * Both constructors copy the controller's callback into listener, and into the panel if the panel
 * already exists. On dismiss the popup clears the controller field that points at it before the
 * base dismissal runs.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public final class DropdownPopup extends MenuPopupHelper {
    public final int mode;
    public final OverflowMenuController owner;

    public DropdownPopup(OverflowMenuController menuController, Context context, SubMenuBuilder anchor, View view) {
        super(context, anchor, view, false, 2130968608, 0);
        mode = 0;
        this.owner = menuController;
        // When flag bit 32 of the submenu's item is clear, the popup anchors to the controller's
        // anchor, or to fallbackAnchor when that is null. When the bit is set, it keeps the view
        // passed to the base constructor.
        if ((anchor.item.flags & 32) != 32) {
            View overflowButton = menuController.anchor;
            this.anchorView = overflowButton == null ? menuController.fallbackAnchor : overflowButton;
        }
        // The panel may already be built, so the callback goes to it directly as well as into
        // listener.
        MenuItemListener callback = this.listener = menuController.callback;
        MenuPopup panel = this.panel;
        if (panel != null) {
            panel.setCallback(callback);
        }
    }

    @Override
    public final void onDismiss() {
        int mode = this.mode;
        OverflowMenuController controller = this.owner;
        switch (mode) {
            case 0:
                // Mode 0 only clears the controller's activeDropdown reference.
                controller.activeDropdown = null;
                super.onDismiss();
                return;
            default:
                // Mode 1 also closes the controller's menu, when it has one, before clearing
                // activeMenu.
                MenuBuilder menu = controller.menu;
                if (menu != null) {
                    menu.close(true);
                }
                controller.activeMenu = null;
                super.onDismiss();
                return;
        }
    }

    public DropdownPopup(OverflowMenuController menuController, Context context, MenuBuilder menu, View view) {
        super(context, menu, view, true, 2130968608, 0);
        this.mode = 1;
        this.owner = menuController;
        // Only the main menu popup sets end gravity; the submenu popup keeps the base default.
        this.gravity = Gravity.END;
        MenuItemListener callback = this.listener = menuController.callback;
        MenuPopup panel = this.panel;
        if (panel != null) {
            panel.setCallback(callback);
        }
    }
}
