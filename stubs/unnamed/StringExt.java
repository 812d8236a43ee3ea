package unnamed;

/** Stand-in for kotlin.text.StringsKt helpers under the name StringExt. */
public final class StringExt {
    private StringExt() {
    }

    /** text without leading c characters. */
    public static String trimStart(String text, char c) {
        int start = 0;
        while (start < text.length() && text.charAt(start) == c) {
            start++;
        }
        return text.substring(start);
    }

    public static String truncate(int count, String text) {
        return StringUtil.take(count, text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils.isBlank(text);
    }
}
