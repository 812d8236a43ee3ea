package unnamed;

/**
 * Stand-in for Jackson-core's io.CharTypes (R8 name EscapeTables): for each 7-bit character, 0 to
 * write it as it is, -1 for a \\u escape, or the character that follows the backslash.
 */
public final class EscapeTables {
    public static final int[] standardEscapes = new int[128];

    static {
        for (int c = 0; c < 32; c++) {
            standardEscapes[c] = -1;
        }
        standardEscapes['"'] = '"';
        standardEscapes['\\'] = '\\';
        standardEscapes['\b'] = 'b';
        standardEscapes['\t'] = 't';
        standardEscapes['\f'] = 'f';
        standardEscapes['\n'] = 'n';
        standardEscapes['\r'] = 'r';
    }

    private EscapeTables() {
    }
}
