package unnamed;

import android.graphics.Typeface;

/** Stand-in for AppCompat's AppCompatTextHelper.Api28Impl.create; API 28 and up. */
public final class TypefaceWeights {
    public static Typeface create(Typeface family, int weight, boolean italic) {
        return Typeface.create(family, weight, italic);
    }
}
