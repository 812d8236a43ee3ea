package unnamed;

import android.view.View;

/**
 * Stand-in for androidx.core's OnCommitContentListener lambda (R8 name ContentHandler): the view
 * committed content goes to.
 */
public final class ContentHandler {
    public final View view;

    public ContentHandler(View view) {
        this.view = view;
    }
}
