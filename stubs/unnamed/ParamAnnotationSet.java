package unnamed;

/**
 * Stand-in for Jackson's introspect.AnnotationMap (R8 name ParamAnnotationSet): the code names only
 * its type.
 */
public final class ParamAnnotationSet {
}
