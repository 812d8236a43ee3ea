package unnamed;

import java.nio.charset.Charset;

/**
 * Stand-in for media3's ParsableByteArray under its R8 name qz0: data a, position b, limit c, and
 * the R8 names of the reads the code calls.
 */
public final class qz0 {
    public byte[] a;
    public int b;
    public int c;

    public qz0() {
        this(ByteArrays.EMPTY);
    }

    public qz0(int limit) {
        this(new byte[limit]);
    }

    public qz0(byte[] data) {
        this.a = data;
        this.c = data.length;
    }

    /** bytesLeft. */
    public int a() {
        return c - b;
    }

    /** readUnsignedByte. */
    public int A() {
        return a[b++] & 0xFF;
    }

    /** readString. */
    public String y(int length, Charset charset) {
        String value = new String(a, b, length, charset);
        b += length;
        return value;
    }

    /** setPosition. */
    public void N(int position) {
        Assertions.checkArgument(position >= 0 && position <= c);
        b = position;
    }

    /** skipBytes. */
    public void O(int bytes) {
        N(b + bytes);
    }

    /** reset(data, limit). */
    public void L(byte[] data, int limit) {
        a = data;
        c = limit;
        b = 0;
    }
}
