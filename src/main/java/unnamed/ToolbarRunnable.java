package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * Runs one of two toolbar actions. Action 0 collapses the expanded action view, and any other
 * value shows the toolbar's overflow menu.
 */
public final class ToolbarRunnable implements Runnable {
   public final int action;
   public final Toolbar toolbar;

   public ToolbarRunnable(final Toolbar toolbar, final int action) {
      this.action = action;
      this.toolbar = toolbar;
   }

   @Override
   public final void run() {
      switch (action) {
         case 0: {
            // Collapse the expanded action view, if there is one.
            ExpandedItemPresenter presenter = toolbar.expandedMenuPresenter;
            ToolbarMenuItem item;
            if (presenter == null) {
               item = null;
            } else {
               item = presenter.expandedItem;
            }

            if (item != null) {
               item.collapseActionView();
            }
            return;
         }
         default:
            toolbar.showOverflowMenu();
            return;
      }
   }
}
