package unnamed;

/**
 * Stand-in for Material's R.styleable.MaterialTextAppearance (R8 name Styleables): letter spacing,
 * then the line height at index 1 and Material's own line height at index 2. Without Material's
 * resources the app has no attribute of its own, so index 2 reads the platform's line height too.
 */
public final class Styleables {
    public static final int[] TEXT_APPEARANCE = {
        android.R.attr.letterSpacing, android.R.attr.lineHeight, android.R.attr.lineHeight
    };
}
