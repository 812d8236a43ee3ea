package unnamed;

import android.view.View;

/**
 * Stand-in for AppCompat's widget.ActionMenuPresenter (R8 name OverflowMenuController): its menu,
 * the views a popup anchors to, the callback popups report to and the popups now shown.
 */
public class OverflowMenuController {
    public MenuBuilder menu;
    /** The overflow button. */
    public View anchor;
    /** The menu view, used when there is no overflow button. */
    public View fallbackAnchor;
    public MenuItemListener callback;
    public DropdownPopup activeDropdown;
    public DropdownPopup activeMenu;
}
