/*
 * Sets a view's tooltip text by calling View.setTooltipText directly.
 */
package unnamed;

import android.view.View;

public abstract class TooltipHelper {
    public static void setTooltip(View target, CharSequence tooltipText) {
        target.setTooltipText(tooltipText);
    }
}
