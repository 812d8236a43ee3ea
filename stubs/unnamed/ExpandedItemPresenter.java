package unnamed;

/** Stand-in for AppCompat's Toolbar.ExpandedActionViewMenuPresenter (R8 name ExpandedItemPresenter). */
public final class ExpandedItemPresenter {
    /** The menu item whose action view is expanded, if any. */
    public ToolbarMenuItem expandedItem;
}
