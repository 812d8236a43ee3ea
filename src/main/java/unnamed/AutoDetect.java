/*
 * Runtime-retained annotation that holds five visibility levels, for creators, fields, getters,
 * is-getters and setters, each defaulting to VisibilityLevel.DEFAULT when not given.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoDetect {
    VisibilityLevel creatorVisibility() default VisibilityLevel.DEFAULT;

    VisibilityLevel fieldVisibility() default VisibilityLevel.DEFAULT;

    VisibilityLevel getterVisibility() default VisibilityLevel.DEFAULT;

    VisibilityLevel isGetterVisibility() default VisibilityLevel.DEFAULT;

    VisibilityLevel setterVisibility() default VisibilityLevel.DEFAULT;
}
