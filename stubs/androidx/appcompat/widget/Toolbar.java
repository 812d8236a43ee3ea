package androidx.appcompat.widget;

import android.content.Context;

import unnamed.ExpandedItemPresenter;

/**
 * Stand-in for AppCompat's Toolbar, on the platform Toolbar: only the members ToolbarRunnable
 * reads, under their R8 names.
 */
public class Toolbar extends android.widget.Toolbar {
    /** The presenter of the expanded action view (R8 name T); null while nothing is expanded. */
    public ExpandedItemPresenter T;

    public Toolbar(Context context) {
        super(context);
    }

    /** Shows the overflow menu (R8 name m). */
    public void m() {
        showOverflowMenu();
    }
}
