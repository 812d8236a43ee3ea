package unnamed;

import java.util.List;

/** Stand-in for kotlin.sequences.SequencesKt.toList. */
public final class SequenceOps {
    private SequenceOps() {
    }

    public static List<Object> toList(Iterable<?> sequence) {
        return CollectionOps.toList((Iterable<Object>) sequence);
    }
}
