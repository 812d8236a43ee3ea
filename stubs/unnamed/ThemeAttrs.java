package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Stand-in for Material's MaterialAttributes.resolveBoolean (R8 name ThemeAttrs). */
public final class ThemeAttrs {
    /** The theme's boolean value of attr, or defaultValue when the theme sets no boolean there. */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
