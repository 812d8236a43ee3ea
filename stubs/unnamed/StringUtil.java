package unnamed;

/** Stand-in for kotlin.text.StringsKt.take under the name StringUtil. The count comes first, as this build calls it. */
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
}
