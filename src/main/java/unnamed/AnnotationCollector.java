/*
 * Builds AnnotationSet values from arrays of Java annotations, expanding any annotation that the
 * inspector in config reports as a bundle into the annotations declared on that annotation's own
 * type. Each method keeps the set returned by add and passes it onward, so the code relies on add
 * returning the updated set. collectAnnotations starts from the empty set, addAnnotations adds
 * every given annotation, and addInheritedAnnotations adds only those the set does not already
 * contain. All three hand bundle expansion to addMetaAnnotations, which recurses through nested
 * bundles and always skips Target and Retention.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import com.fasterxml.jackson.databind.util.ClassUtil;

public abstract class AnnotationCollector
{
    /**
     * Inspector that tells which annotations are bundles of meta-annotations.
     */
    public final Object config;

    public final static Annotation[] NO_ANNOTATIONS = new Annotation[0];

    public final static AnnotationMap[] EMPTY_PARAMS = new AnnotationMap[0];

    public AnnotationCollector(Object config) {
        this.config = config;
    }

    /**
     * Collects the given annotations into a new set, expanding bundles into their meta-annotations.
     */
    public AnnotationSet collectAnnotations(Annotation[] anns) {
        AnnotationSet result = AnnotationSets.EMPTY;
        for (Annotation ann : anns) {
            result = result.add(ann);
            if (((AnnotationInspector) config).isBundle(ann)) {
                result = addMetaAnnotations(result, ann);
            }
        }
        return result;
    }

    /**
     * Adds the given annotations only where they are not already present, expanding bundles.
     */
    public AnnotationSet addInheritedAnnotations(AnnotationSet prev, Annotation[] moreAnnotations) {
        AnnotationInspector inspector = (AnnotationInspector) config;
        for (Annotation ann : moreAnnotations) {
            // An annotation already in prev is skipped entirely, so neither it nor its
            // meta-annotations are added again.
            if (!prev.contains(ann)) {
                prev = prev.add(ann);
                if (inspector.isBundle(ann)) {
                    for (Annotation meta : ClassUtil.findClassAnnotations(ann.annotationType())) {
                        // Target and Retention on a bundle type only describe that annotation
                        // type's own declaration, so they are never copied into the set.
                        if (!(meta instanceof Target) && !(meta instanceof Retention)
                                && !prev.contains(meta)) {
                            prev = prev.add(meta);
                            if (inspector.isBundle(meta)) {
                                // A nested bundle is expanded by addMetaAnnotations, which applies
                                // no contains check to non-bundle meta-annotations.
                                prev = addMetaAnnotations(prev, meta);
                            }
                        }
                    }
                }
            }
        }
        return prev;
    }

    /**
     * Adds the given annotations to the set, expanding bundles into their meta-annotations.
     */
    public AnnotationSet addAnnotations(AnnotationSet prev, Annotation[] moreAnnotations) {
        for (Annotation ann : moreAnnotations) {
            prev = prev.add(ann);
            if (((AnnotationInspector) config).isBundle(ann)) {
                prev = addMetaAnnotations(prev, ann);
            }
        }
        return prev;
    }

    /**
     * Adds the meta-annotations of a bundle annotation, recursing into nested bundles.
     */
    public AnnotationSet addMetaAnnotations(AnnotationSet prev, Annotation metaAnnotation) {
        for (Annotation ann : ClassUtil.findClassAnnotations(metaAnnotation.annotationType())) {
            if (!(ann instanceof Target) && !(ann instanceof Retention)) {
                if (((AnnotationInspector) config).isBundle(ann)) {
                    // Checking contains before recursing stops endless recursion when bundle types
                    // annotate each other, such as A carrying B and B carrying A.
                    if (!prev.contains(ann)) {
                        prev = prev.add(ann);
                        prev = addMetaAnnotations(prev, ann);
                    }
                } else {
                    // Non-bundle meta-annotations are added whether or not the set already holds
                    // one.
                    prev = prev.add(ann);
                }
            }
        }
        return prev;
    }
}
