package unnamed;

/**
 * Stand-in for AppCompat's view.menu.SubMenuBuilder (R8 name MenuAnchor): a submenu and the item it
 * opens from.
 */
public class MenuAnchor extends MenuModel {
    public final Item params;

    public MenuAnchor(Item params) {
        this.params = params;
    }

    /** Stand-in for AppCompat's MenuItemImpl: its flag bits (32: shown as an action button). */
    public static final class Item {
        public int flags;
    }
}
