/*
 * A single comparator whose behaviour is chosen by kind, with data holding what that kind needs.
 * Kind 0 orders preference keys by the "updated" number in each stored JSON entry. Kind 1 orders
 * keys by their numbers in a JSON object, with the arguments swapped. Any other kind defers to a
 * wrapped comparator and breaks ties by LyricsCandidate rank.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Comparator;
import java.util.Objects;

import org.json.JSONObject;

public final class KeyedComparator implements Comparator {
    public final Object data;
    /**
     * 0, 1, or anything else for the comparator-plus-rank mode; data must match the kind, or
     * compare throws ClassCastException.
     */
    public final int kind;

    public KeyedComparator(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override // java.util.Comparator
    public final int compare(Object arg1, Object arg2) {
        int kind = this.kind;
        Object data = this.data;
        switch (kind) {
            case 0: {
                // Orders stored entries by their "updated" timestamp; unreadable entries count as 0
                Object fallback = 0L;
                String firstKey = (String) arg1;
                // In this mode data is a ValueHolder whose value is the SharedPreferences to read.
                ValueHolder holder = (ValueHolder) data;
                Object first;
                try {
                    // A missing key reads as "{}", so optLong gives 0; any failure to read or
                    // parse is caught below and also becomes 0.
                    first = new JSONObject(Objects.requireNonNull(((SharedPreferences) holder.value).getString(firstKey, "{}")))
                            .optLong("updated");
                } catch (Throwable e) {
                    first = new ErrorResult(e);
                }
                Long firstUpdated = (Long) (first instanceof ErrorResult ? fallback : first);
                String secondKey = (String) arg2;
                Object second;
                try {
                    second = new JSONObject(Objects.requireNonNull(((SharedPreferences) holder.value).getString(secondKey, "{}")))
                            .optLong("updated");
                } catch (Throwable e) {
                    second = new ErrorResult(e);
                }
                return FileUtils.compareValues(firstUpdated, (Long) (!(second instanceof ErrorResult) ? second : fallback));
            }
            case 1:
                JSONObject json = (JSONObject) data;
                // The second argument's value is passed first, which reverses the order compared
                // with passing them in turn; keys absent from the object count as 0.
                return FileUtils.compareValues(json.optLong((String) arg2), json.optLong((String) arg1));
            default:
                Comparator baseComparator = (Comparator) data;
                // Only when the wrapped comparator reports a tie is rank consulted, so both
                // arguments must then be LyricsCandidate.
                int result = baseComparator.compare(arg1, arg2);
                if (result != 0) {
                    return result;
                }
                return FileUtils.compareValues(((LyricsCandidate) arg1).rank, ((LyricsCandidate) arg2).rank);
        }
    }
}
