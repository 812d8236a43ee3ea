package unnamed;

import android.view.View;

/**
 * Stand-in for AppCompat's ToolbarWidgetWrapper: the toolbar view it shows and hides.
 */
public final class ToolbarWidgetWrapper {
    public final View toolbar;

    public ToolbarWidgetWrapper(View toolbar) {
        this.toolbar = toolbar;
    }
}
