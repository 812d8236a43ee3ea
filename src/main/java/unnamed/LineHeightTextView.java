/*
 * A text view that, after a text appearance is applied, also takes a line height from that
 * appearance when a theme flag allows it; the static helper reads a pixel size from a direct
 * dimension or a theme attribute reference.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

public final class LineHeightTextView extends CompatTextView {
    /**
     * Returns the first non-negative pixel size among the given indices, tried in order, or -1 if
     * none has one.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray attributes, int... indices) {
        int size = -1;
        for (int i = 0; i < indices.length && size < 0; i++) {
            int index = indices[i];
            TypedValue typedValue = new TypedValue();
            // An unset index or a direct dimension is read as is, and -1 means no size there.
            if (!attributes.getValue(index, typedValue) || typedValue.type != TypedValue.TYPE_ATTRIBUTE) {
                size = attributes.getDimensionPixelSize(index, -1);
            } else {
                // The value is a theme attribute; resolve it against the theme.
                TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                int themeSize = themeAttributes.getDimensionPixelSize(0, -1);
                themeAttributes.recycle();
                size = themeSize;
            }
        }
        return size;
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (ThemeAttrs.resolveBoolean(context, 2130969652, true)) {
            TypedArray appearance = context.getTheme().obtainStyledAttributes(resId, Styleables.TEXT_APPEARANCE);
            // Tries appearance index 1 first and falls back to index 2.
            int lineHeight = resolveDimensionPixelSize(getContext(), appearance, 1, 2);
            appearance.recycle();
            // A negative result leaves the current line height unchanged.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
