package unnamed;

/** Stand-in for Guava's Ints: only fromBytes. */
public final class Ints {
    private Ints() {
    }

    /** The big-endian int of four bytes, first the most significant. */
    public static int fromBytes(byte b1, byte b2, byte b3, byte b4) {
        return b1 << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }
}
