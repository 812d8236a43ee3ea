package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stand-in for the iterator of kotlin.sequences.FilteringSequence. */
public final class KeyFilterIterator implements Iterator<Object> {
    private final Iterator<?> source;
    private final Callback predicate;
    private Object nextItem;
    private boolean ready;

    public KeyFilterIterator(KeyFilterSequence sequence) {
        this.source = sequence.sequence.iterator();
        this.predicate = sequence.predicate;
    }

    @Override
    public boolean hasNext() {
        while (!ready && source.hasNext()) {
            Object item = source.next();
            if ((Boolean) predicate.invoke(item)) {
                nextItem = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        Object item = nextItem;
        nextItem = null;
        return item;
    }
}
