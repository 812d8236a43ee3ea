package unnamed;

import java.util.List;

/** Stand-in for kotlin.sequences.SequencesKt.toList under the name SequenceUtils. */
public final class SequenceUtils {
    private SequenceUtils() {
    }

    public static List<Object> toList(Iterable<?> sequence) {
        return SequenceOps.toList(sequence);
    }
}
