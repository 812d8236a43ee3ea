package unnamed;

/** Stand-in for kotlin.text.StringsKt helpers under the name StringUtil. Counts come first, as this build calls them. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The first count characters of text (all of it when shorter). */
    public static String take(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        return text.substring(0, Math.min(count, text.length()));
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        return TextOps.substringAfterLast(text, delimiter, missing);
    }

    public static String substringBefore(String text, char delimiter) {
        return TextOps.substringBefore(text, delimiter);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        return TextOps.substringAfter(text, delimiter, missing);
    }

    public static String trimStart(String text, char c) {
        return StringExt.trimStart(text, c);
    }

    public static String removePrefix(String text, String prefix) {
        return StringUtils.removePrefix(text, prefix);
    }

    public static int indexOf(String text, char c, int mask) {
        return TextOps.indexOf(text, c, mask);
    }
}
