package unnamed;

import android.os.Build;

import java.util.UUID;

public final class SchemeData {
    public final byte[] data;
    public final UUID uuid;
    public static final boolean isAmazonFireTv;

    static {
        // Computed once at class load from the build manufacturer and model.
        boolean z = "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));
        isAmazonFireTv = z;
    }

    public SchemeData(UUID uuid, byte[] bArr) {
        this.uuid = uuid;
        this.data = bArr;
    }
}
