package unnamed;

import java.util.HashMap;

/**
 * Stand-in for Jackson's AnnotationCollector.EmptyCollector (R8 name AnnotationSets): the empty
 * set.
 */
public final class AnnotationSets {
    public static final AnnotationSet EMPTY = new AnnotationSet(new HashMap<>());

    private AnnotationSets() {
    }
}
