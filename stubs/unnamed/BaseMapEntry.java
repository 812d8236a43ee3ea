package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Guava's AbstractMapEntry (R8 name BaseMapEntry): equality, hash and text of a map
 * entry.
 */
public abstract class BaseMapEntry implements Map.Entry {
    /** kind is R8's id of the merged class. */
    public BaseMapEntry(int kind) {
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) other;
        return Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
