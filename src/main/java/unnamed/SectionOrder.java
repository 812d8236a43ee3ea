package unnamed;

import java.text.Collator;

import org.json.JSONObject;

/**
 * The order of a folder list (kind 0) or an artist or album list (kind 1) under a sort name: "added",
 * "duration" and "size" (entry count) put the largest first; anything else orders by title with the
 * collator. Equal entries keep a stable order by subtitle, then id.
 */
public final class SectionOrder {
    public final String sort;
    public final Collator collator;
    public final int kind;

    public SectionOrder(String sort, Collator collator, int kind) {
        this.sort = sort;
        this.collator = collator;
        this.kind = kind;
    }

    public int compare(JSONObject first, JSONObject second) {
        String field = sort.equals("added") ? "added" : sort.equals("duration") ? "durationMs"
                : sort.equals("size") ? "count" : null;
        int result = field == null ? 0 : Long.compare(second.optLong(field), first.optLong(field));
        if (result == 0) {
            result = collator.compare(first.optString("title"), second.optString("title"));
        }
        if (result == 0) {
            result = first.optString("subtitle").compareTo(second.optString("subtitle"));
        }
        return result != 0 ? result : first.optString("id").compareTo(second.optString("id"));
    }
}
