package unnamed;

import android.util.SparseBooleanArray;

/** Stand-in for media3's Player.Events (R8 name PlayerEvents): the events of one batch. */
public final class PlayerEvents {
    public final Flags flags;

    public PlayerEvents(SparseBooleanArray values) {
        this.flags = new Flags(values);
    }

    /** media3's FlagSet: which event numbers (Player.EVENT_*) the batch holds. */
    public static final class Flags {
        public final SparseBooleanArray values;

        Flags(SparseBooleanArray values) {
            this.values = values;
        }

        public boolean containsAny(int... events) {
            for (int event : events) {
                if (values.get(event)) {
                    return true;
                }
            }
            return false;
        }
    }
}
