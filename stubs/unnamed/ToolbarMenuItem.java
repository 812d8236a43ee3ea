package unnamed;

import android.view.MenuItem;

/** Stand-in for AppCompat's MenuItemImpl (R8 name ToolbarMenuItem): a menu item; ToolbarRunnable collapses its action view. */
public interface ToolbarMenuItem extends MenuItem {
}
