/*
 * Runtime-retained annotation with a single enabled flag, which defaults to true.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Enablement {
    boolean enabled() default true;
}
