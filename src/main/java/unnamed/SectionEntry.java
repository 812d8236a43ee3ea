package unnamed;

import java.util.Objects;

/** One file excluded from the library: its location key, id and name. */
public final class SectionEntry {
    public final String key;
    public final String id;
    public final String name;

    public SectionEntry(String key, String id, String name) {
        this.key = key;
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SectionEntry && key.equals(((SectionEntry) other).key)
                && id.equals(((SectionEntry) other).id) && name.equals(((SectionEntry) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, id, name);
    }
}
