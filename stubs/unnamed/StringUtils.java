package unnamed;

/** Stand-in for kotlin.text.StringsKt helpers under the name StringUtils. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Kotlin's Char.isWhitespace: Java whitespace or a Unicode space character (such as U+00A0). */
    static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** True when text is empty or all whitespace; callers pass nullable values, so null counts as blank. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Kotlin's indexOf(other, startIndex, ignoreCase) on a String receiver. */
    public static int indexOf(String receiver, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase) {
            return receiver.indexOf(other, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= receiver.length() - other.length(); i++) {
            if (receiver.regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /** text without any occurrence of c. */
    public static String removeChar(String text, char c) {
        return text.replace(String.valueOf(c), "");
    }
}
