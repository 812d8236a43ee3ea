package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;

/** Stand-in for Material's RippleUtils.sanitizeRippleDrawableColor (R8 name RippleColors). */
public final class RippleColors {
    /** A missing ripple colour becomes transparent, since RippleDrawable needs one. */
    public static ColorStateList sanitize(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
