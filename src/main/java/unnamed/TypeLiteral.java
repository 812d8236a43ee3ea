/*
 * Wraps a raw Class as a serializable TypeHandler made with 0; the JavaType constructor just
 * passes on that type's rawClass.
 */
package unnamed;

import java.io.Serializable;

public class TypeLiteral extends TypeHandler implements Serializable {

    public final Class rawType;

    @Override
    public final Class getRawType() {
        return this.rawType;
    }

    public TypeLiteral(JavaType source) { this(source.rawClass);
    }
    public TypeLiteral(Class rawType) { super(0);
        this.rawType = rawType;
    }
}
