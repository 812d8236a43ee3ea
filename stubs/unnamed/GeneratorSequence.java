package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

/**
 * Stand-in for kotlin.sequences.GeneratorSequence (generateSequence(seed, next)): seed's value, then next
 * applied to the previous value, until a value is null. The trailing int is the R8 merged-class id.
 */
public final class GeneratorSequence implements Iterable<Object> {
    private final Supplier<?> seed;
    private final Callback next;

    public GeneratorSequence(Supplier<?> seed, Callback next, int classId) {
        this.seed = seed;
        this.next = next;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private Object nextItem;
            private boolean started;

            @Override
            public boolean hasNext() {
                if (!started) {
                    started = true;
                    nextItem = seed.get();
                }
                return nextItem != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object item = nextItem;
                nextItem = next.invoke(item);
                return item;
            }
        };
    }
}
