package unnamed;

import org.json.JSONObject;

/** A file chosen in the file-info view: its item, its stamp then, and when the choice expires (elapsed realtime). */
public final class PendingFile {
    public final long expiresAt;
    public final String stamp;
    public final JSONObject item;

    public PendingFile(long expiresAt, String stamp, JSONObject item) {
        this.expiresAt = expiresAt;
        this.stamp = stamp;
        this.item = item;
    }
}
