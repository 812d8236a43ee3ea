package unnamed;

/** Stand-in for kotlin.text.StringsKt.toLongOrNull. */
public final class NumberParsing {
    private NumberParsing() {
    }

    /** The decimal value of text, or null when text is null, not a number or out of range. */
    public static Long toLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
