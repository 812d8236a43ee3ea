/*
 * Pairs a scheme UUID with its data bytes, and computes one device-model flag when the class
 * loads.
 */
package unnamed;

import android.os.Build;

import java.util.UUID;

public final class SchemeData {
    public final byte[] data;
    public final UUID uuid;
    public static final boolean isAmazonFireTv;

    static {
        // True only when the manufacturer and model match one of two listed model strings; it is
        // evaluated once per class load.
        isAmazonFireTv = "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));
    }

    public SchemeData(UUID uuid, byte[] data) {
        this.uuid = uuid;
        this.data = data;
    }
}
