package unnamed;

/** Stand-in for kotlin.text.StringsKt.removePrefix under the name StringOps. */
public final class StringOps {
    private StringOps() {
    }

    public static String removePrefix(String text, String prefix) {
        return StringUtils.removePrefix(text, prefix);
    }
}
