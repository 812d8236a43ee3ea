/*
 * Margin layout parameters that add an order value and a flags field. Every constructor leaves
 * order at its default of 0. Only the copy from another ExtendedLayoutParams carries the source's
 * flags over.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends ViewGroup.MarginLayoutParams {
   public int order = 0;
   public int flags;

   public ExtendedLayoutParams(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   public ExtendedLayoutParams(int width, int height) {
      super(width, height);
   }

   public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
      this.flags = 0;
   }

   public ExtendedLayoutParams(ExtendedLayoutParams source) {
      super(source);
      this.flags = 0;
      this.flags = source.flags;
   }

}
