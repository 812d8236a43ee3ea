package unnamed;

import java.util.Iterator;

/**
 * Stand-in for kotlin.sequences.FilteringSequence (Sequence.filter): the elements for which predicate
 * returns true. The trailing int is the R8 merged-class id and is not used.
 */
public final class KeyFilterSequence implements Iterable<Object> {
    final Iterable<?> sequence;
    final Callback predicate;

    public KeyFilterSequence(Iterable<?> sequence, Callback predicate, int classId) {
        this.sequence = sequence;
        this.predicate = predicate;
    }

    @Override
    public Iterator<Object> iterator() {
        return new KeyFilterIterator(this);
    }
}
