package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

/** Orders folder (kind 0) or artist and album (kind 1) entries by their SectionOrder. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;
    public final SectionOrder order;

    public SortComparator(int kind, SectionOrder order) {
        this.kind = kind;
        this.order = order;
    }

    @Override
    public int compare(Object first, Object second) {
        return order.compare((JSONObject) first, (JSONObject) second);
    }
}
