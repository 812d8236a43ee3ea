package unnamed;

import android.content.Context;
import android.widget.ListView;

/** Stand-in for AppCompat's widget.DropDownListView: the list a popup shows. */
public class DropDownListView extends ListView {
    /** hijackFocus lets the list take focus from the popup's anchor; nothing here uses it. */
    public DropDownListView(Context context, boolean hijackFocus) {
        super(context);
    }
}
