package unnamed;

/**
 * Stand-in for Jackson's introspect.AnnotationMap: the code names only its type.
 */
public final class AnnotationMap {
}
