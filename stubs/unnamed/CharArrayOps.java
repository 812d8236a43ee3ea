package unnamed;

/** Stand-in for kotlin.collections.ArraysKt.contains(char[], char). */
public final class CharArrayOps {
    private CharArrayOps() {
    }

    public static boolean contains(char[] chars, char value) {
        for (char c : chars) {
            if (c == value) {
                return true;
            }
        }
        return false;
    }
}
