package unnamed;

/**
 * Stand-in for AppCompat's view.menu.MenuPopup (R8 name Panel): the shown popup, told whom to
 * report to.
 */
public interface Panel {
    void setCallback(MenuItemListener callback);
}
