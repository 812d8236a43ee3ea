/*
 * Declares one operation, which turns a reflective Type into a JavaType.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeResolutionContext {

    JavaType resolveType(Type type);

}
