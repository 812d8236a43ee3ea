package unnamed;

/** Stand-in for R8-outlined string concatenation and an outlined warning log. */
public final class Logs {
    private Logs() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static void warn(int value, String prefix, String tag) {
        LogUtil.warn(tag, concat(prefix, value));
    }
}
