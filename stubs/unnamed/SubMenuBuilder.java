package unnamed;

/**
 * Stand-in for AppCompat's view.menu.SubMenuBuilder: a submenu and the item it opens from.
 */
public class SubMenuBuilder extends MenuBuilder {
    public final Item item;

    public SubMenuBuilder(Item item) {
        this.item = item;
    }

    /** Stand-in for AppCompat's MenuItemImpl: its flag bits (32: shown as an action button). */
    public static final class Item {
        public int flags;
    }
}
