package unnamed;

import android.view.ViewGroup;

public interface NestedScrollingParent3 extends NestedScrollingParent2 {
    /**
     * The one scroll hook NestedScrollingParent3 adds to NestedScrollingParent2: the distances the
     * target scrolled and left unconsumed, the input type, and the array that receives what this
     * parent consumed.
     */
    void onNestedScroll(ViewGroup target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
