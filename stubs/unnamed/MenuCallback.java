package unnamed;

import android.view.MenuItem;

/** Stand-in for AppCompat's MenuItemHoverListener (R8 name MenuCallback). */
public interface MenuCallback {
    void onItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuChanged(MenuBuilder menu, MenuMode mode);
}
