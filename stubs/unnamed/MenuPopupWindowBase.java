package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * Stand-in for AppCompat's widget.ListPopupWindow (R8 name MenuPopupWindowBase): the popup window,
 * the handler its delayed tasks run on, and the list view it shows.
 */
public abstract class MenuPopupWindowBase {
    public final PopupWindow popup;
    public final Handler handler;
    public final HidePopupRunnable hideRunnable = new HidePopupRunnable(this);

    public MenuPopupWindowBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        popup = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        handler = new Handler(context.getMainLooper());
    }

    /** The list view the popup shows; hijackFocus lets it take focus from the anchor. */
    public abstract DropDownListView createPopupMenuView(Context context, boolean hijackFocus);
}
