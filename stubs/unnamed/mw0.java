package unnamed;

import java.util.Arrays;

/**
 * Stand-in for media3's NalUnitUtil (R8 name mw0): clearPrefixFlags as c, findNalUnit as j,
 * parseH265SpsNalUnit as x, unescapeStream as J.
 */
public final class mw0 {
    private mw0() {
    }

    public static void c(boolean[] prefixFlags) {
        Arrays.fill(prefixFlags, false);
    }

    /**
     * The offset of the next 00 00 01 start code in data[start, end) that has a type byte after
     * it, or end. A start code that began in earlier data gives an offset before start; prefixFlags
     * carry what that data ended with: [0] a whole start code, [1] two zeros, [2] one zero.
     */
    public static int j(byte[] data, int start, int end, boolean[] prefixFlags) {
        int length = end - start;
        if (length == 0) {
            return end;
        }
        int found = prefixFlags[0] ? start - 3
                : prefixFlags[1] && length > 1 && data[start] == 1 ? start - 2
                : prefixFlags[2] && length > 2 && data[start] == 0 && data[start + 1] == 1 ? start - 1 : end;
        for (int i = start; found == end && i + 3 < end; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                found = i;
            }
        }
        if (found != end) {
            c(prefixFlags);
            return found;
        }
        boolean lastZero = data[end - 1] == 0;
        boolean twoZeros = lastZero && (length > 1 ? data[end - 2] == 0 : prefixFlags[2]);
        prefixFlags[0] = data[end - 1] == 1
                && (length > 2 ? data[end - 3] == 0 && data[end - 2] == 0 : length == 2 ? prefixFlags[2] && data[end - 2] == 0 : prefixFlags[1]);
        prefixFlags[1] = twoZeros;
        prefixFlags[2] = lastZero;
        return end;
    }

    /** Removes the emulation prevention byte of each 00 00 03 in data[0, limit); the new limit. */
    public static int J(byte[] data, int limit) {
        int zeros = 0;
        int length = 0;
        for (int i = 0; i < limit; i++) {
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            data[length++] = data[i];
            zeros = data[i] == 0 ? zeros + 1 : 0;
        }
        return length;
    }

    /**
     * Reads an H.265 sequence parameter set from its NAL unit header on, as far as the sample
     * ordering: the stream's VUI (aspect ratio, colour) is not read, so those keep their defaults.
     */
    public static pv0 x(byte[] data, int offset, int limit, Object vpsData) {
        byte[] bytes = Arrays.copyOfRange(data, offset, limit);
        BitReader bits = new BitReader(bytes, J(bytes, bytes.length));
        pv0 sps = new pv0();
        bits.skipBits(16 + 4);
        sps.a = bits.readBits(3);
        bits.skipBits(1);
        int profileSpace = bits.readBits(2);
        boolean tierFlag = bits.readBits(1) == 1;
        int profileIdc = bits.readBits(5);
        int compatibilityFlags = bits.readBits(32);
        int[] constraintBytes = new int[6];
        for (int i = 0; i < constraintBytes.length; i++) {
            constraintBytes[i] = bits.readBits(8);
        }
        sps.b = new mv0(profileSpace, tierFlag, profileIdc, compatibilityFlags, constraintBytes, bits.readBits(8));
        int subLayerSkip = sps.a > 0 ? 2 * (8 - sps.a) : 0;
        int[] subLayerFlags = new int[sps.a];
        for (int i = 0; i < sps.a; i++) {
            subLayerFlags[i] = bits.readBits(2);
        }
        bits.skipBits(subLayerSkip);
        for (int flags : subLayerFlags) {
            bits.skipBits(((flags & 2) != 0 ? 88 : 0) + ((flags & 1) != 0 ? 8 : 0));
        }
        readUnsignedExpGolomb(bits);
        int chromaFormatIdc = readUnsignedExpGolomb(bits);
        if (chromaFormatIdc == 3) {
            bits.skipBits(1);
        }
        sps.g = sps.e = readUnsignedExpGolomb(bits);
        sps.h = sps.f = readUnsignedExpGolomb(bits);
        if (bits.readBits(1) == 1) {
            int subWidth = chromaFormatIdc == 1 || chromaFormatIdc == 2 ? 2 : 1;
            int subHeight = chromaFormatIdc == 1 ? 2 : 1;
            sps.e -= subWidth * (readUnsignedExpGolomb(bits) + readUnsignedExpGolomb(bits));
            sps.f -= subHeight * (readUnsignedExpGolomb(bits) + readUnsignedExpGolomb(bits));
        }
        sps.c = readUnsignedExpGolomb(bits);
        sps.d = readUnsignedExpGolomb(bits);
        readUnsignedExpGolomb(bits);
        for (int i = bits.readBits(1) == 1 ? 0 : sps.a; i <= sps.a; i++) {
            readUnsignedExpGolomb(bits);
            sps.i = Math.max(sps.i, readUnsignedExpGolomb(bits));
            readUnsignedExpGolomb(bits);
        }
        return sps;
    }

    private static int readUnsignedExpGolomb(BitReader bits) {
        int leadingZeros = 0;
        while (bits.readBits(1) == 0) {
            leadingZeros++;
        }
        return (1 << leadingZeros) - 1 + bits.readBits(leadingZeros);
    }
}
