package unnamed;

import org.json.JSONObject;

/** A previewed lyrics selection waiting to be applied to its track. */
public final class CachedSelection {
    public final long createdAt;
    public final String trackKey;
    public final JSONObject selection;

    public CachedSelection(long createdAt, String trackKey, JSONObject selection) {
        this.createdAt = createdAt;
        this.trackKey = trackKey;
        this.selection = selection;
    }
}
