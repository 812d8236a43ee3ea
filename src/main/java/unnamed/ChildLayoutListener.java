package unnamed;

import android.view.ViewGroup;

public interface ChildLayoutListener extends ViewLayout {
    /**
     * Single layout hook on top of ViewLayout; implementations define the int arguments' meaning.
     */
    void layoutChild(ViewGroup viewGroup, int i, int i2, int i3, int i4, int i5, int[] iArr);
}
