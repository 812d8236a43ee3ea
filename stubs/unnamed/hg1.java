package unnamed;

/** Stand-in for kotlin.text.StringsKt (R8 name hg1): isBlank as Z, take as k0, trimStart as n0. */
public final class hg1 {
    private hg1() {
    }

    public static boolean Z(CharSequence text) {
        return StringUtils.isBlank(text);
    }

    public static String k0(int count, String text) {
        return StringUtil.take(count, text);
    }

    public static String n0(String text, char c) {
        return StringExt.trimStart(text, c);
    }
}
