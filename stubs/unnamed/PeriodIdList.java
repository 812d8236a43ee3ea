package unnamed;

import java.util.Collection;

/** Stand-in for Guava's ImmutableList of period ids (R8 name PeriodIdList): a copy that cannot change. */
public final class PeriodIdList extends FixedList {
    private PeriodIdList(Object[] items) {
        super(items);
    }

    public static PeriodIdList copyOf(Collection ids) {
        return new PeriodIdList(ids.toArray());
    }
}
