package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashMap;

/**
 * Stand-in for Jackson's introspect.AnnotationCollector (R8 name AnnotationSet): annotations by
 * type. add leaves this set as it is and returns one that holds the annotation too, replacing any
 * of the same type.
 */
public final class AnnotationSet {
    private final HashMap<Class, Annotation> byType;

    AnnotationSet(HashMap<Class, Annotation> byType) {
        this.byType = byType;
    }

    public AnnotationSet add(Annotation annotation) {
        HashMap<Class, Annotation> more = new HashMap<>(byType);
        more.put(annotation.annotationType(), annotation);
        return new AnnotationSet(more);
    }

    /** Whether an annotation of the same type is in the set. */
    public boolean contains(Annotation annotation) {
        return byType.containsKey(annotation.annotationType());
    }
}
