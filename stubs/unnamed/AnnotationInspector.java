package unnamed;

import java.lang.annotation.Annotation;

/**
 * Stand-in for Jackson's AnnotationIntrospector (R8 name AnnotationInspector): tells which
 * annotations bundle others.
 */
public interface AnnotationInspector {
    boolean isBundle(Annotation annotation);
}
