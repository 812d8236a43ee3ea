package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for kotlin.text.StringsKt helpers under the name TextOps. Counts come first, as this build calls them. */
public final class TextOps {
    private TextOps() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    /** text without leading and trailing whitespace (Kotlin's definition, see StringUtils.isWhitespace). */
    public static String trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && StringUtils.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && StringUtils.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end).toString();
    }

    /** text without leading and trailing c characters. */
    public static String trimChar(String text, char c) {
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) {
            start++;
        }
        while (end > start && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(start, end);
    }

    public static String take(int count, String text) {
        return StringUtil.take(count, text);
    }

    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    public static String substringBeforeLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(0, index);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /** The index of c in text, or -1; mask is ignored. */
    public static int indexOf(String text, char c, int mask) {
        return text.indexOf(c);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    /** The parts of text between any of the delimiters, empty parts kept; no delimiters gives text itself. */
    public static List<String> split(String text, char[] delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (CharArrayOps.contains(delimiters, text.charAt(i))) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    public static void checkLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }
}
