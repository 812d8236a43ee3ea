package unnamed;

import java.util.Arrays;

/**
 * Stand-in for media3's NalUnitTargetBuffer (R8 name dz): collects the NAL units of one type, with a
 * start code before them. reset as f(), startNalUnit as g, appendToNalUnit as a, endNalUnit as d;
 * isCompleted e, the bytes f and their length c.
 */
public final class dz {
    private final int targetType;
    private boolean isFilling;
    public boolean e;
    public byte[] f = new byte[131];
    public int c;

    public dz(int targetType) {
        this.targetType = targetType;
        f[2] = 1;
    }

    public void f() {
        isFilling = false;
        e = false;
    }

    public void g(int type) {
        Assertions.checkState(!isFilling);
        isFilling = type == targetType;
        if (isFilling) {
            c = 3;
            e = false;
        }
    }

    public void a(int offset, byte[] data, int limit) {
        if (!isFilling) {
            return;
        }
        int length = limit - offset;
        if (f.length < c + length) {
            f = Arrays.copyOf(f, (c + length) * 2);
        }
        System.arraycopy(data, offset, f, c, length);
        c += length;
    }

    /** Ends the unit, dropping its last discardPadding bytes; false when none was being collected. */
    public boolean d(int discardPadding) {
        if (!isFilling) {
            return false;
        }
        c -= discardPadding;
        isFilling = false;
        e = true;
        return true;
    }
}
