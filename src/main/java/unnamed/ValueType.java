/*
 * Abstract serializable type descriptor whose subclasses narrow to a class, make a nullable
 * variant, test compatibility, turn values into records and cast values.
 */
package unnamed;

import java.io.Serializable;

public abstract class ValueType implements Serializable {

    public abstract ValueType asSubtype(Class<?> clazz);

    public abstract ValueType nullable();

    public abstract boolean isCompatibleWith(ValueType valueType);

    public abstract ValueRecord toRecord(Object value);

    public abstract Object cast(Object value);
}
