package unnamed;

/**
 * Stand-in for media3's Util: isEncodingLinearPcm, constrainValue, and fourCcToString, which
 * spells a four-character code.
 */
public final class Util {
    private Util() {
    }

    /** The linear PCM encodings: 8, 16, 24 and 32-bit integers in both byte orders, float and double. */
    public static boolean isEncodingLinearPcm(int encoding) {
        switch (encoding) {
            case 2:
            case 3:
            case 4:
            case 21:
            case 22:
            case 268435456:
            case 1342177280:
            case 1610612736:
            case 1879048192:
            case 1895825408:
            case 1912602624:
                return true;
            default:
                return false;
        }
    }

    public static float constrainValue(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The four characters of a big-endian code, e.g. 0x69736F6D gives "isom". */
    public static String fourCcToString(int code) {
        return new String(new char[] {(char) (code >>> 24 & 0xFF), (char) (code >>> 16 & 0xFF),
                (char) (code >>> 8 & 0xFF), (char) (code & 0xFF)});
    }
}
