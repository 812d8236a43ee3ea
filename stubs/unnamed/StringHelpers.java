package unnamed;

/** Stand-in for kotlin.text.StringsKt helpers under the name StringHelpers. */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static String trim(CharSequence text) {
        return TextOps.trim(text);
    }

    public static String take(int count, String text) {
        return StringUtil.take(count, text);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        return TextOps.substringAfterLast(text, delimiter, missing);
    }
}
