package androidx.appcompat.widget;

import android.content.Context;

import unnamed.ExpandedItemPresenter;

/**
 * Stand-in for AppCompat's Toolbar, on the platform Toolbar (which shows the overflow menu): only
 * the member ToolbarRunnable reads besides.
 */
public class Toolbar extends android.widget.Toolbar {
    /** The presenter of the expanded action view; null while nothing is expanded. */
    public ExpandedItemPresenter expandedMenuPresenter;

    public Toolbar(Context context) {
        super(context);
    }
}
