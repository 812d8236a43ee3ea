package unnamed;

/** Stand-in for Guava's Ints (R8 name ge0): fromBytes as m. */
public final class ge0 {
    private ge0() {
    }

    /** The big-endian int of four bytes, first the most significant. */
    public static int m(byte b1, byte b2, byte b3, byte b4) {
        return b1 << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }
}
