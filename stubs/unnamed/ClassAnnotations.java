package unnamed;

import java.lang.annotation.Annotation;

/** Stand-in for Jackson's ClassUtil.findClassAnnotations: the annotations declared on a class. */
public final class ClassAnnotations {
    private ClassAnnotations() {
    }

    public static Annotation[] declaredOn(Class type) {
        return type.getDeclaredAnnotations();
    }
}
