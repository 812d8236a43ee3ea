package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for kotlin.sequences.ConstrainedOnceSequence: a sequence that may be iterated only once. */
public final class SinglePassSequence implements Iterable<Object> {
    private final Iterable<?> sequence;
    private final AtomicBoolean consumed = new AtomicBoolean();

    public SinglePassSequence(Iterable<?> sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<Object> iterator() {
        if (consumed.getAndSet(true)) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return (Iterator<Object>) sequence.iterator();
    }
}
