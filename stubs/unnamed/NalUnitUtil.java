package unnamed;

import java.util.Arrays;

/**
 * Stand-in for media3's NalUnitUtil: clearPrefixFlags, findNalUnit, parseH265SpsNalUnit and
 * unescapeStream.
 */
public final class NalUnitUtil {
    private NalUnitUtil() {
    }

    public static void clearPrefixFlags(boolean[] prefixFlags) {
        Arrays.fill(prefixFlags, false);
    }

    /**
     * The offset of the next 00 00 01 start code in data[start, end) that has a type byte after
     * it, or end. A start code that began in earlier data gives an offset before start; prefixFlags
     * carry what that data ended with: [0] a whole start code, [1] two zeros, [2] one zero.
     */
    public static int findNalUnit(byte[] data, int start, int end, boolean[] prefixFlags) {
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
            clearPrefixFlags(prefixFlags);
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
    public static int unescapeStream(byte[] data, int limit) {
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
    public static H265SpsData parseH265SpsNalUnit(byte[] data, int offset, int limit, Object vpsData) {
        byte[] bytes = Arrays.copyOfRange(data, offset, limit);
        BitReader bits = new BitReader(bytes, unescapeStream(bytes, bytes.length));
        H265SpsData sps = new H265SpsData();
        bits.skipBits(16 + 4);
        sps.maxSubLayersMinus1 = bits.readBits(3);
        bits.skipBits(1);
        int profileSpace = bits.readBits(2);
        boolean tierFlag = bits.readBits(1) == 1;
        int profileIdc = bits.readBits(5);
        int compatibilityFlags = bits.readBits(32);
        int[] constraintBytes = new int[6];
        for (int i = 0; i < constraintBytes.length; i++) {
            constraintBytes[i] = bits.readBits(8);
        }
        sps.profileTierLevel = new H265ProfileTierLevel(profileSpace, tierFlag, profileIdc, compatibilityFlags, constraintBytes, bits.readBits(8));
        int subLayerSkip = sps.maxSubLayersMinus1 > 0 ? 2 * (8 - sps.maxSubLayersMinus1) : 0;
        int[] subLayerFlags = new int[sps.maxSubLayersMinus1];
        for (int i = 0; i < sps.maxSubLayersMinus1; i++) {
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
        sps.decodedWidth = sps.width = readUnsignedExpGolomb(bits);
        sps.decodedHeight = sps.height = readUnsignedExpGolomb(bits);
        if (bits.readBits(1) == 1) {
            int subWidth = chromaFormatIdc == 1 || chromaFormatIdc == 2 ? 2 : 1;
            int subHeight = chromaFormatIdc == 1 ? 2 : 1;
            sps.width -= subWidth * (readUnsignedExpGolomb(bits) + readUnsignedExpGolomb(bits));
            sps.height -= subHeight * (readUnsignedExpGolomb(bits) + readUnsignedExpGolomb(bits));
        }
        sps.bitDepthLumaMinus8 = readUnsignedExpGolomb(bits);
        sps.bitDepthChromaMinus8 = readUnsignedExpGolomb(bits);
        readUnsignedExpGolomb(bits);
        for (int i = bits.readBits(1) == 1 ? 0 : sps.maxSubLayersMinus1; i <= sps.maxSubLayersMinus1; i++) {
            readUnsignedExpGolomb(bits);
            sps.maxNumReorderPics = Math.max(sps.maxNumReorderPics, readUnsignedExpGolomb(bits));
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
