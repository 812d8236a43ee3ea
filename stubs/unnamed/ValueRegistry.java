package unnamed;

import java.util.HashMap;

/** Stand-in for the registry ValueSource reads (library unidentified): entries by key. */
public final class ValueRegistry {
    public final HashMap<ResolveKey, RegistryEntry> entries = new HashMap<>();

    public RegistryEntry findEntry(ResolveKey key) {
        return entries.get(key);
    }

    public Object valueFor(ResolveKey key, RegistryEntry entry) {
        return entry.value;
    }

    public Object getValue(ResolveKey key) {
        RegistryEntry entry = findEntry(key);
        return entry != null ? valueFor(key, entry) : null;
    }
}
