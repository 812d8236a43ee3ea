package unnamed;

import java.util.Arrays;

/** Stand-in for media3's Util.EMPTY_BYTE_ARRAY and kotlin ArraysKt firstOrNull and copyOf on byte arrays. */
public final class ByteArrays {
    public static final byte[] EMPTY = new byte[0];

    private ByteArrays() {
    }

    public static Byte firstByte(byte[] bytes) {
        return bytes.length == 0 ? null : bytes[0];
    }

    /** The first six bytes (an image signature), zero-padded when shorter. */
    public static byte[] prefix(byte[] bytes) {
        return Arrays.copyOf(bytes, 6);
    }
}
