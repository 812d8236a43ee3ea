package unnamed;

import android.util.Log;

/** Stand-in for media3's Log (warn with a throwable) and TsUtil.readPcrFromPacket. */
public final class MediaUtil {
    private MediaUtil() {
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /**
     * The 33-bit PCR base of the transport stream packet at start in buffer, or C.TIME_UNSET when the
     * packet is not on pcrPid, has a transport error or carries no PCR in its adaptation field.
     */
    public static long readPcr(PacketBuffer buffer, int start, int pcrPid) {
        byte[] data = buffer.data;
        // Four header bytes, the adaptation field length and flags, then six PCR bytes.
        if (buffer.limit - start < 12) {
            return -9223372036854775807L;
        }
        int header = (data[start + 1] & 0xFF) << 16 | (data[start + 2] & 0xFF) << 8 | (data[start + 3] & 0xFF);
        boolean transportError = (header & 0x800000) != 0;
        boolean hasAdaptationField = (header & 0x20) != 0;
        if (transportError || (header >> 8 & 0x1FFF) != pcrPid || !hasAdaptationField
                || (data[start + 4] & 0xFF) < 7 || (data[start + 5] & 0x10) == 0) {
            return -9223372036854775807L;
        }
        long pcr = 0;
        for (int i = start + 6; i < start + 11; i++) {
            pcr = pcr << 8 | (data[i] & 0xFF);
        }
        return pcr >> 7;
    }
}
