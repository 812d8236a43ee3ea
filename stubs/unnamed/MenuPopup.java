package unnamed;

/**
 * Stand-in for AppCompat's view.menu.MenuPopup: the shown popup, told whom to report to.
 */
public interface MenuPopup {
    void setCallback(MenuItemListener callback);
}
