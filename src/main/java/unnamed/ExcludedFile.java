/*
 * Holds one excluded library file as key, id and name, compared on all three, so the LinkedHashSet
 * in ExclusionRules keeps each distinct entry once.
 */
package unnamed;

import java.util.Objects;

/** One file excluded from the library: its location key, id and name. */
public final class ExcludedFile {
    public final String key;
    public final String id;
    public final String name;

    public ExcludedFile(String key, String id, String name) {
        this.key = key;
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExcludedFile && key.equals(((ExcludedFile) other).key)
                && id.equals(((ExcludedFile) other).id) && name.equals(((ExcludedFile) other).name);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, keeping equal entries in one bucket.
        return Objects.hash(key, id, name);
    }
}
