package unnamed;

/**
 * Stand-in for AppCompat's view.menu.MenuBuilder: a menu that is open until closed.
 */
public class MenuBuilder {
    public boolean open = true;

    /** allMenus also closes the menus this one was opened from; this stand-in has none. */
    public void close(boolean allMenus) {
        open = false;
    }
}
