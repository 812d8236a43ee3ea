package unnamed;

import android.view.View;

/**
 * Stand-in for AppCompat's ToolbarWidgetWrapper (R8 name VisibilityHolder): the toolbar view it
 * shows and hides.
 */
public final class VisibilityHolder {
    public final View view;

    public VisibilityHolder(View view) {
        this.view = view;
    }
}
