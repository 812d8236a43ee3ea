package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for media3's Timeline: the queue at one moment, one window per item. */
public final class Timeline {
    private final List<MediaItem> items;

    Timeline(List<MediaItem> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    /** getIndexOfPeriod: a period's uid is its media item. */
    public int indexOf(Object uid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == uid) {
                return i;
            }
        }
        return -1;
    }
}
