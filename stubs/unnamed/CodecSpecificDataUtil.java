package unnamed;

/** Stand-in for media3's CodecSpecificDataUtil: only buildHevcCodecString. */
public final class CodecSpecificDataUtil {
    private CodecSpecificDataUtil() {
    }

    /** The RFC 6381 codec string, e.g. "hvc1.1.6.L93.B0". */
    public static String buildHevcCodecString(int profileSpace, boolean tierFlag, int profileIdc, int compatibilityFlags, int[] constraintBytes, int levelIdc) {
        StringBuilder codec = new StringBuilder("hvc1.")
                .append(new String[] {"", "A", "B", "C"}[profileSpace]).append(profileIdc)
                .append('.').append(Integer.toHexString(Integer.reverse(compatibilityFlags)).toUpperCase())
                .append('.').append(tierFlag ? 'H' : 'L').append(levelIdc);
        int last = constraintBytes.length;
        while (last > 0 && constraintBytes[last - 1] == 0) {
            last--;
        }
        for (int i = 0; i < last; i++) {
            // Bytes below 16 give one hex digit here (".5"), where media3 pads each byte to two
            // (".05").
            codec.append('.').append(Integer.toHexString(constraintBytes[i]).toUpperCase());
        }
        return codec.toString();
    }
}
