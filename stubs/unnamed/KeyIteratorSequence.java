package unnamed;

import java.util.Iterator;

/** Stand-in for kotlin.sequences.SequencesKt.asSequence(Iterator): a sequence over an existing iterator. */
public final class KeyIteratorSequence implements Iterable<Object> {
    private final Iterator<?> iterator;

    public KeyIteratorSequence(Iterator<?> iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<Object> iterator() {
        return (Iterator<Object>) iterator;
    }
}
