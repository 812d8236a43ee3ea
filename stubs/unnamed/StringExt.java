package unnamed;

/** Stand-in for kotlin.text.StringsKt.trimStart(char) under the name StringExt. */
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
}
