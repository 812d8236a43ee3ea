package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

/** Orders folder (kind 0) or artist and album (kind 1) entries by their TextSortKey. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;
    public final TextSortKey key;

    public SortComparator(int kind, TextSortKey key) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public int compare(Object first, Object second) {
        return key.compare((JSONObject) first, (JSONObject) second);
    }
}
