package unnamed;

public abstract class StringFunctions extends NumberParser {
    // --- String Search

    /**
     * Returns true if this string starts with the specified prefix string.
     *
     * @param prefix the prefix.
     */
    public static boolean startsWith(String receiver, String prefix) {
        // Forces a NullPointerException when the receiver is null.
        receiver.getClass();
        return receiver.startsWith(prefix);
    }

    // --- String Transform

    /**
     * Returns a new string with all occurrences of {@code oldValue} substring replaced
     * with {@code newValue} substring.
     *
     * @param oldValue the substring to replace.
     * @param newValue the replacement.
     */
    public static String replace(String receiver, String oldValue, String newValue) {
        final int ignoreCase = 0;
        final int startIndex = 0;
        final int oldValueLength = oldValue.length();

        int index = StringUtils.indexOf(receiver, oldValue, startIndex, ignoreCase != 0);
        if (index < 0) return receiver;

        // An empty oldValue would be found again at the same index forever. Stepping at least one
        // character moves the search forward.
        final int delimiterLength = oldValueLength >= 1 ? oldValueLength : 1;
        // Sized for a single replacement. The builder grows for more. Since oldValue was found, a
        // negative size can only come from int overflow.
        final int initialCapacity = (receiver.length() - oldValueLength + newValue.length());
        if (initialCapacity < 0) throw new OutOfMemoryError();
        final StringBuilder result = new StringBuilder(initialCapacity);

        int i = 0;
        while (true) {
            result.append(receiver, i, index).append(newValue);
            i = index + oldValueLength;

            if (index < receiver.length()) {
                index = StringUtils.indexOf(receiver, oldValue, index + delimiterLength, ignoreCase != 0);
                if (index > 0) continue;
            }
            break;
        }

        return result.append(receiver, i, receiver.length()).toString();
    }
}
