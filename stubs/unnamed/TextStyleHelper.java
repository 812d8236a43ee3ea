package unnamed;

import android.graphics.Typeface;

/** Stand-in for AppCompat's AppCompatTextHelper: the font state its callback uses. */
public final class TextStyleHelper {
    public boolean asyncFontPending;
    public Typeface fontTypeface;
    public int style;
}
