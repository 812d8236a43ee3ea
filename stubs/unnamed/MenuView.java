package unnamed;

import android.content.Context;
import android.widget.ListView;

/** Stand-in for AppCompat's widget.DropDownListView (R8 name MenuView): the list a popup shows. */
public class MenuView extends ListView {
    /** hijackFocus lets the list take focus from the popup's anchor; nothing here uses it. */
    public MenuView(Context context, boolean hijackFocus) {
        super(context);
    }
}
