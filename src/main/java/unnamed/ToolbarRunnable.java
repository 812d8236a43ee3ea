package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * Runs one of two toolbar actions. Action 0 collapses the expanded action view, and any other
 * value calls toolbar.m().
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
      int action = this.action;
      Toolbar toolbar = this.toolbar;
      switch (action) {
         case 0: {
            // Collapse the expanded action view, if there is one.
            ExpandedItemPresenter presenter = toolbar.T;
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
            toolbar.m();
            return;
      }
   }
}
