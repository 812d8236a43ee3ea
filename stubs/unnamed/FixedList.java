package unnamed;

import java.util.AbstractList;

/** Stand-in for Guava's ImmutableList (R8 name FixedList): a list that cannot change. */
public class FixedList extends AbstractList<Object> {
    private final Object[] items;

    FixedList(Object... items) {
        this.items = items.clone();
    }

    public static FixedList of(Object... items) {
        return new FixedList(items);
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
